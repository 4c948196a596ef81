/*
 * Response wrapper carrying one GoodsInfo; toString embeds that object's own toString, or null
 * when unset.
 */
package com.zalsalor.base.entity;

/**
 * 首页商品信息
 * 
 */
public class GoodsData extends BaseEntity{

	private GoodsInfo data;

	public GoodsInfo getData() {
		return data;
	}

	public void setData(GoodsInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GoodsData [data=" + data + "]";
	}
	
}
