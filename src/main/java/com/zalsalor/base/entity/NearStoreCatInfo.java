/*
 * Read-only category record; NearStoreCatAdapter shows its name in each row.
 */
package com.zalsalor.base.entity;

/**
 * 店铺分类
 */
public class NearStoreCatInfo {

	private String parentId; // 分类id
	private String name; // 分类名称

	public String getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}
}
