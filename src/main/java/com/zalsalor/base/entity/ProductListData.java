/*
 * Response wrapper carrying one ProductListInfo in its data field.
 */
package com.zalsalor.base.entity;

public class ProductListData extends BaseEntity{

	private ProductListInfo data;

	public ProductListInfo getData() {
		return data;
	}

	public void setData(ProductListInfo data) {
		this.data = data;
	}
	

}
