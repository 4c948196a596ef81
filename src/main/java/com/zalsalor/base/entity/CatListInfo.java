/*
 * Read-only category entry with id, name and image URL as strings.
 */
package com.zalsalor.base.entity;

/**
 * 分类
 */
public class CatListInfo {

	private String id; // 分类id
	private String name; // 分类名称
	private String img_url; // 分类图片

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg_url() {
		return img_url;
	}
}
