/*
 * Serializable record of one favorited product, with price, names, number, thumbnail URL, and
 * stock and product IDs, all held as strings behind plain accessors.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * Relies on the default serialVersionUID, which the runtime computes from the class shape, so
 * adding or removing fields changes it.
 */
public class FavoritesInfo implements Serializable{

	/**
	 * 商品价格
	 */
	private String discountprice;
	
	/**
	 * 商品名称
	 */
	private String storeName;
	
	/**
	 * 商品编号
	 */
	private String storeNum;
	
	/**
	 * 商品缩略图
	 */
	private String img_url;
	
	/**
	 * 商品规格id 
	 */
	private String stockId;
	
	/**
	 * 商品id
	 */
	private String storeid;
	
	/**
	 * 收藏时间
	 */
	private String name;
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiscountprice() {
		return discountprice;
	}

	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getStockId() {
		return stockId;
	}

	public void setStockId(String stockId) {
		this.stockId = stockId;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	@Override
	public String toString() {
		// Lists every field except name, so its value never appears in this output.
		return "FavoritesInfo [discountprice=" + discountprice + ", storeName="
				+ storeName + ", storeNum=" + storeNum + ", img_url="
				+ img_url + ", stockId=" + stockId + ", storeid=" + storeid
				+ "]";
	}
	
	
	
}
