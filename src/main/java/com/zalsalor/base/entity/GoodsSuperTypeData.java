/*
 * Response wrapper carrying one GoodsSuperTypeInfo in its data field.
 */
package com.zalsalor.base.entity;

public class GoodsSuperTypeData extends BaseEntity{
	private GoodsSuperTypeInfo data;

	public GoodsSuperTypeInfo getData() {
		return data;
	}

	public void setData(GoodsSuperTypeInfo data) {
		this.data = data;
	}
	
}
