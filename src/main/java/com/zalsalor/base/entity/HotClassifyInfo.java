/*
 * Read-only hot category record of three strings, each exposed by its own getter.
 */
package com.zalsalor.base.entity;

/**
 * 热门分类
 */
public class HotClassifyInfo {

	private String goodsid; // 分类id
	private String entertainment; // 分类名称
	private String img; // 图片

	public String getGoodsid() {
		return goodsid;
	}

	public String getEntertainment() {
		return entertainment;
	}

	public String getImg() {
		return img;
	}
}
