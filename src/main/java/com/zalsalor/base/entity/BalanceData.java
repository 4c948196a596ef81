/*
 * Response wrapper carrying one searchcount object in its data field.
 */
package com.zalsalor.base.entity;

/**
 * 余额返回
 * 
 * 
 */
public class BalanceData extends BaseEntity {

	private searchcount data;

	public searchcount getData() {
		return data;
	}

	public void setData(searchcount data) {
		this.data = data;
	}
	

}
