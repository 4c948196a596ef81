/*
 * Read-only suggestion with a product name and a price kept as a string.
 */
package com.zalsalor.base.entity;

/**
 * 猜你喜欢
 */
public class GuestLikeInfo {

	private String commodityName; // 商品名称
	private String price; // 价格

	public String getCommodityName() {
		return commodityName;
	}

	public String getPrice() {
		return price;
	}
}
