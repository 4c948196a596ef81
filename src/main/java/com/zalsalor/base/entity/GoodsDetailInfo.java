package com.zalsalor.base.entity;

/**
 * 商品详情
 */
public class GoodsDetailInfo {
}
