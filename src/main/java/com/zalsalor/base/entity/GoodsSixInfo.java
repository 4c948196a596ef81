/*
 * Wraps a single image URL string exposed through one getter.
 */
package com.zalsalor.base.entity;

/**
 * 超市轮播图
 */
public class GoodsSixInfo {

	private String img_url; // 图片

	public String getImg_url() {
		return img_url;
	}
}
