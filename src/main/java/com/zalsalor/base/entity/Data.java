/*
 * Cart summary with item count, total money and a list of Shop entries. count can be set but has
 * no getter here, while money and shopList can be both read and written.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 购物车数据
 */
public class Data {

	private String count; // 商品数量
	private String money; // 总金额
	private List<Shop> shopList; // 店铺列表

	public void setCount(String count) {
		this.count = count;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public List<Shop> getShopList() {
		return shopList;
	}

	public void setShopList(List<Shop> shopList) {
		this.shopList = shopList;
	}
}
