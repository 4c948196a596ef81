package com.zalsalor.base.entity;

/**
 * 店铺商品列表
 */
public class NearStoreProductList {
}
