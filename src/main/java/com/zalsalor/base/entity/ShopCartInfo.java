package com.zalsalor.base.entity;

/**
 * 购物车信息
 */
public class ShopCartInfo {
}
