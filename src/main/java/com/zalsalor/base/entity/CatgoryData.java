/*
 * Response wrapper whose data is a list of CatgoryInfo products, plus the inherited code.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 分类商品列表
 */
public class CatgoryData extends BaseEntity {

	private List<CatgoryInfo> data;

	public List<CatgoryInfo> getData() {
		return data;
	}
}
