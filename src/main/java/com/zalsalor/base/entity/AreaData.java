/*
 * Response wrapper carrying a list of AreaInfo as data, plus the inherited code.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 地区列表
 */
public class AreaData extends BaseEntity {

	private List<AreaInfo> data;

	public List<AreaInfo> getData() {
		return data;
	}
}
