/*
 * One goods line inside an order: name, image, and price and quantity, which are kept as strings
 * rather than numbers.
 */
package com.zalsalor.base.entity;

/**
 * 订单中的商品
 */
public class OrderListContent {

	private String goodsName; // 商品名称
	private String price; // 价格
	private String number; // 数量
	private String img; // 商品图片

	public String getGoodsName() {
		return goodsName;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public String getImg() {
		return img;
	}
}
