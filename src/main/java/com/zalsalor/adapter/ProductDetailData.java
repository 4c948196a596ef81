/*
 * Response entity carrying one ProductDetailInfo as its data payload, serializable with a fixed
 * version id.
 */
package com.zalsalor.adapter;

import com.zalsalor.base.entity.BaseEntity;

import java.io.Serializable;

public class ProductDetailData extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private ProductDetailInfo data;

	public ProductDetailInfo getData() {
		return data;
	}

	public void setData(ProductDetailInfo data) {
		this.data = data;
	}

	
}
