/*
 * Response wrapper carrying a single OrderDetailInfo in its data field.
 */
package com.zalsalor.base.entity;

/**
 * 
 * 订单详情
 * 
 */
public class OrderDetailData extends BaseEntity{

	private OrderDetailInfo data;

	public OrderDetailInfo getData() {
		return data;
	}

	public void setData(OrderDetailInfo data) {
		this.data = data;
	}
	
}
