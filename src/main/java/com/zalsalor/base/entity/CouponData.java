/*
 * Response wrapper carrying a single CouponInfo in its data field.
 */
package com.zalsalor.base.entity;

/**
 * 优惠券
 * 
 * 
 */
public class CouponData extends BaseEntity{

	private CouponInfo data;

	public CouponInfo getData() {
		return data;
	}

	public void setData(CouponInfo data) {
		this.data = data;
	}
	
	
}
