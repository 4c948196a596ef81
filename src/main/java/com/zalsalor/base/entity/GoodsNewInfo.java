/*
 * Product tile with goods, stock and store ids plus name, discount price and thumbnail, all
 * strings with getters only. Unlike GoodsListInfo, it is not Serializable.
 */
package com.zalsalor.base.entity;

/**
 * 首页楼层商品
 */
public class GoodsNewInfo {

	private String goodsId; // 商品id
	private String stockId; // 商品规格id
	private String storeid; // 店铺id
	private String name; // 商品名称
	private String discountprice; // 商品价格
	private String img_url; // 商品缩略图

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
}
