/*
 * Wraps a single image URL string exposed through one getter.
 */
package com.zalsalor.base.entity;

/**
 * 首页一楼
 */
public class GoodsTwoInfo {

	private String img_url; // 图片

	public String getImg_url() {
		return img_url;
	}
}
