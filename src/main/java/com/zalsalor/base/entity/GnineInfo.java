/*
 * Read-only product tile with id, name, image URL and discount price, all strings.
 */
package com.zalsalor.base.entity;

/**
 * 超市楼层商品
 */
public class GnineInfo {

	private String id; // 商品id
	private String name; // 商品名称
	private String img_url; // 商品图片
	private String discountprice; // 商品价格

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getDiscountprice() {
		return discountprice;
	}
}
