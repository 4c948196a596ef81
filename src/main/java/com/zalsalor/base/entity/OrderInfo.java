/*
 * Serializable result of submitting an order: the order numbers and the total payable, both held
 * as strings.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 提交的订单
 */
public class OrderInfo implements Serializable {

	private String orderNo; // 订单号，每个店铺一个订单，多个用英文逗号隔开
	private String totalPrice; // 应付总金额

	public String getOrderNo() {
		return orderNo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}
}
