/*
 * Holds a list of strings, returned as is by getList.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 开通城市
 */
public class LocationCityInfo {

	private List<String> list; // 城市名称

	public List<String> getList() {
		return list;
	}
}
