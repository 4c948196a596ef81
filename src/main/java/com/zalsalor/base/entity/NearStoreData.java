/*
 * Response wrapper holding a List of NearStoreInfo entries in data, with plain accessors.
 */
package com.zalsalor.base.entity;

import java.util.List;

public class NearStoreData extends BaseEntity{
	
	private List<NearStoreInfo> data;

	public List<NearStoreInfo> getData() {
		return data;
	}

	public void setData(List<NearStoreInfo> data) {
		this.data = data;
	}
	

}
