/*
 * Response wrapper whose data is a plain string array.
 */
package com.zalsalor.base.entity;

/**
 * 热门搜索
 */
public class HotSearchData extends BaseEntity {

	private String[] data; // 搜索词

	public String[] getData() {
		return data;
	}
}
