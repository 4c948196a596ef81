/*
 * Shopping cart response: a Data payload on BaseEntity, and the only wrapper here with a setter
 * for it.
 */
package com.zalsalor.base.entity;

/**
 * 购物车返回结果
 */
public class Result extends BaseEntity {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
