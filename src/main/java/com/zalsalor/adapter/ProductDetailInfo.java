/*
 * Serializable holder for one product's detail fields: id, name, image URL, price, spec and stock,
 * all strings. This class offers getters only and no setters.
 */
package com.zalsalor.adapter;

import java.io.Serializable;

/**
 * 商品详情
 */
public class ProductDetailInfo implements Serializable {

	private String goodsId; // 商品id
	private String name; // 商品名称
	private String img_url; // 商品图片
	private String discountprice; // 商品价格
	private String spec; // 规格
	private String storeNum; // 库存

	public String getGoodsId() {
		return goodsId;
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

	public String getSpec() {
		return spec;
	}

	public String getStoreNum() {
		return storeNum;
	}
}
