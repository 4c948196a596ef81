/*
 * Read-only entry tile holding a number, a title and an image URL, each a string.
 */
package com.zalsalor.base.entity;

/**
 * 超市入口
 */
public class GoodsSevenInfo {

	private String goodsid; // 入口编号
	private String title; // 标题
	private String img_url; // 图片

	public String getGoodsid() {
		return goodsid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}
}
