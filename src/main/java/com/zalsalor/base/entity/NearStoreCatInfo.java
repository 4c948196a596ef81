package com.zalsalor.base.entity;

/**
 * 店铺分类
 */
public class NearStoreCatInfo {

	private String parentId; // 分类id

	public String getParentId() {
		return parentId;
	}
}
