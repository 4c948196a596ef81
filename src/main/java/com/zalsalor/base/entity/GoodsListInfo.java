/*
 * Serializable product list item keyed by goods, stock and store ids, with name, price, thumbnail
 * and count. Like the other fields, count is a string, read through a getter only.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 商品列表项
 */
public class GoodsListInfo implements Serializable {

	private String goodsId; // 商品id
	private String stockId; // 商品规格id
	private String storeid; // 店铺id
	private String name; // 商品名称
	private String discountprice; // 商品价格
	private String img_url; // 商品缩略图
	private String count; // 销量：已付款订单中的数量

	public String getGoodsId() {
		return goodsId;
	}

	public String getStockId() {
		return stockId;
	}

	public String getStoreid() {
		return storeid;
	}

	public String getName() {
		return name;
	}

	public String getDiscountprice() {
		return discountprice;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getCount() {
		return count;
	}
}
