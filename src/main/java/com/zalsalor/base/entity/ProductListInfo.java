/*
 * One store's product page: store name, distance, opening hours, picture addresses and the
 * GoodsListInfo entries it sells. Distance here is a string, unlike the int metres in
 * NearStoreInfo.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 店铺商品列表
 */
public class ProductListInfo {

	private String name; // 店铺名
	private String dist; // 距离
	private String time; // 营业时间
	private List<String> pic; // 店铺图片
	private List<GoodsListInfo> goodsList; // 商品列表

	public String getName() {
		return name;
	}

	public String getDist() {
		return dist;
	}

	public String getTime() {
		return time;
	}

	public List<String> getPic() {
		return pic;
	}

	public List<GoodsListInfo> getGoodsList() {
		return goodsList;
	}
}
