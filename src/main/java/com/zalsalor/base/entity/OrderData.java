/*
 * Wraps one OrderInfo as the data payload on top of BaseEntity.
 */
package com.zalsalor.base.entity;

/**
 * 提交订单
 */
public class OrderData extends BaseEntity {

	private OrderInfo data;

	public OrderInfo getData() {
		return data;
	}
}
