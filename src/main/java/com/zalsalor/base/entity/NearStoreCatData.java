/*
 * Response wrapper holding a List of NearStoreCatInfo entries in data, with plain accessors.
 */
package com.zalsalor.base.entity;

import java.util.List;

public class NearStoreCatData extends BaseEntity{
	private List<NearStoreCatInfo> data;

	public List<NearStoreCatInfo> getData() {
		return data;
	}

	public void setData(List<NearStoreCatInfo> data) {
		this.data = data;
	}
	
}
