/*
 * One order in the order list: the shop, status, totals and its goods as OrderListContent entries.
 * Status, amount, item count and delivery flag are all strings, so any arithmetic or comparison on
 * them needs parsing first.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 订单
 */
public class OrderListInfo {

	private String orderNo; // 订单号
	private String shopName; // 店铺名
	private String status; // 订单状态
	private String totalPrice; // 订单金额
	private String total; // 商品件数
	private String delivery; // 0为只支持自提
	private List<OrderListContent> content; // 订单中的商品

	public String getOrderNo() {
		return orderNo;
	}

	public String getShopName() {
		return shopName;
	}

	public String getStatus() {
		return status;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getTotal() {
		return total;
	}

	public String getDelivery() {
		return delivery;
	}

	public List<OrderListContent> getContent() {
		return content;
	}
}
