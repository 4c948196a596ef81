/*
 * Response wrapper whose data is one plain string rather than a list.
 */
package com.zalsalor.base.entity;

/**
 * 购物车商品数量
 */
public class GetBusinessData extends BaseEntity {

	private String data;

	public String getData() {
		return data;
	}
}
