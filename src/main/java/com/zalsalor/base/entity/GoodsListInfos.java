package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 商品列表
 */
public class GoodsListInfos implements Serializable {
}
