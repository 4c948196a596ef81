/*
 * A store as it appears in the shopping cart, with its id, name, address, phone, a selection flag
 * and the Commoditylist goods under it. Unlike most entities here, every field has a public
 * setter, so it can be changed after creation.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 购物车中的店铺
 */
public class Shop {

	private String shopId; // 店铺id
	private String name; // 店铺名
	/**
	 * Held as a string, so selection must be checked with string equality against "1" and not as a
	 * boolean.
	 */
	private String is_choose; // 1为选中
	private String address; // 地址
	private String mobile; // 电话
	/**
	 * setCommodityList stores the caller's list reference itself, so later changes to that list
	 * show up here.
	 */
	private List<Commoditylist> commodityList; // 商品列表

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIs_choose() {
		return is_choose;
	}

	public void setIs_choose(String is_choose) {
		this.is_choose = is_choose;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<Commoditylist> getCommodityList() {
		return commodityList;
	}

	public void setCommodityList(List<Commoditylist> commodityList) {
		this.commodityList = commodityList;
	}
}
