/*
 * Read-only button data: a title and an image URL.
 */
package com.zalsalor.base.entity;

/**
 * 首页分类按钮
 */
public class GoodsThreeInfo {

	private String title; // 标题
	private String img_url; // 图片

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}
}
