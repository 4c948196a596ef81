/*
 * Response wrapper whose data field carries a single AliPayOrderInfo, exposed through a plain
 * getter and setter.
 */
package com.zalsalor.base.entity;

/**
 * 获取支付宝订单信息返回数据
 * 
 * 
 */
public class AliPayOrderData extends BaseEntity {

	private AliPayOrderInfo data;

	public AliPayOrderInfo getData() {
		return data;
	}

	public void setData(AliPayOrderInfo data) {
		this.data = data;
	}

}
