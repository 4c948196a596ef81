/*
 * Response wrapper carrying a single GoodsDetailInfo in its data field.
 */
package com.zalsalor.base.entity;

/**
 * 商品详情
 * 
 * 
 */
public class GoodsDetailData extends BaseEntity{

	private GoodsDetailInfo data;

	public GoodsDetailInfo getData() {
		return data;
	}

	public void setData(GoodsDetailInfo data) {
		this.data = data;
	}
	
}
