/*
 * Serializable product shared by the cart and orders. Most cart-side fields have both getters and
 * setters. is_self and active_id have setters here but no getters. The last four fields hold
 * order-side name, price, quantity and image and have getters only. Quantities, prices, stock and
 * the chosen flag are all strings, so any arithmetic or comparison needs parsing first.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 商品(购物车和订单)
 */
public class Commoditylist implements Serializable {

	private String commodityId; // 商品id
	private String name; // 商品名称
	private String price; // 价格
	private String qty; // 数量
	private String img_url; // 商品图片
	private String is_self; // 是否自营
	private String is_choose; // 1为选中
	private String active_id; // 活动id
	private String store_num; // 库存
	private String commoditykam; // 订单中的商品名称
	private String commodityprice; // 订单中的商品价格
	private String quantityGoods; // 订单中的商品数量
	private String img; // 订单中的商品图片

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}

	public String getIs_choose() {
		return is_choose;
	}

	public void setIs_choose(String is_choose) {
		this.is_choose = is_choose;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

	public String getStore_num() {
		return store_num;
	}

	public void setStore_num(String store_num) {
		this.store_num = store_num;
	}

	public String getCommoditykam() {
		return commoditykam;
	}

	public String getCommodityprice() {
		return commodityprice;
	}

	public String getQuantityGoods() {
		return quantityGoods;
	}

	public String getImg() {
		return img;
	}
}
