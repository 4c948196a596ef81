/*
 * Response wrapper carrying one NearStoreProductList object in its data field.
 */
package com.zalsalor.base.entity;

public class NearStoreProductData extends BaseEntity{
	
	private NearStoreProductList data;

	public NearStoreProductList getData() {
		return data;
	}

	public void setData(NearStoreProductList data) {
		this.data = data;
	}

	
}
