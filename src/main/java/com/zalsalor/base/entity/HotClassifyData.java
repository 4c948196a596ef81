/*
 * Response wrapper holding a List of HotClassifyInfo entries in data, with plain accessors.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 热门分类信息
 * 
 */
public class HotClassifyData extends BaseEntity{

	private List<HotClassifyInfo> data;

	public List<HotClassifyInfo> getData() {
		return data;
	}

	public void setData(List<HotClassifyInfo> data) {
		this.data = data;
	}
	
}
