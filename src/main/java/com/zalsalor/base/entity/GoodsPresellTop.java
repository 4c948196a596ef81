/*
 * Serializable holder of one image string, read through getImg.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 预售顶部图片
 */
public class GoodsPresellTop implements Serializable {

	private String img; // 图片

	public String getImg() {
		return img;
	}
}
