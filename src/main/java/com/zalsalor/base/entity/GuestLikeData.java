/*
 * Response wrapper holding a List of GuestLikeInfo entries in data, with plain accessors.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 猜你喜欢集合信息
 * 
 */
public class GuestLikeData extends BaseEntity{

	private List<GuestLikeInfo> data;

	public List<GuestLikeInfo> getData() {
		return data;
	}

	public void setData(List<GuestLikeInfo> data) {
		this.data = data;
	}
	
}
