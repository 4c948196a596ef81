/*
 * Response wrapper carrying one GoodsSuperInfo in its data field.
 */
package com.zalsalor.base.entity;

public class GoodsSuperData extends BaseEntity{
	private GoodsSuperInfo data;

	public GoodsSuperInfo getData() {
		return data;
	}

	public void setData(GoodsSuperInfo data) {
		this.data = data;
	}
	
}
