/*
 * Holds a payment trade number and the signed order string, exposed through getters only.
 */
package com.zalsalor.base.entity;

/**
 * 支付宝订单信息
 */
public class AliPayOrderInfo {

	private String tradeNo; // 支付流水号
	private String orderInfo; // 交给支付宝的签名订单串

	public String getTradeNo() {
		return tradeNo;
	}

	public String getOrderInfo() {
		return orderInfo;
	}
}
