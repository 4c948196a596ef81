/*
 * Read-only data for a frequently bought product: name, current and original price, and sales
 * count, each held as a string.
 */
package com.zalsalor.base.entity;

/**
 * 我常买的商品
 */
public class BuyOftenInfo {

	private String name; // 商品名称
	private String price; // 价格
	private String oldprice; // 原价
	private String salusnum; // 销量

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getOldprice() {
		return oldprice;
	}

	public String getSalusnum() {
		return salusnum;
	}
}
