/*
 * Content to share: title, body text, link and picture, all strings exposed read-only through
 * getters.
 */
package com.zalsalor.base.entity;

/**
 * 分享内容
 */
public class ShareInfo {

	private String title; // 标题
	private String content; // 内容
	private String link; // 链接
	private String pic; // 图片

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public String getPic() {
		return pic;
	}
}
