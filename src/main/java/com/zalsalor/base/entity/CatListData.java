/*
 * Response wrapper holding a List of CatListInfo entries in data, with plain accessors.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 商品列表分类筛选
 * 
 */
public class CatListData extends BaseEntity {

	private List<CatListInfo> data;

	public List<CatListInfo> getData() {
		return data;
	}

	public void setData(List<CatListInfo> data) {
		this.data = data;
	}
	
}
