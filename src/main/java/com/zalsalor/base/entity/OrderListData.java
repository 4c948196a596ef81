/*
 * Response wrapper holding a List of OrderListInfo entries in data, with a plain getter and
 * setter.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 订单列表
 * 
 * 
 */
public class OrderListData extends BaseEntity{

	private List<OrderListInfo> data;

	public List<OrderListInfo> getData() {
		return data;
	}

	public void setData(List<OrderListInfo> data) {
		this.data = data;
	}
	
}
