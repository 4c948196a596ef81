/*
 * Read-only message with title, content and send time, all strings; MessageAdapter displays the
 * time text exactly as stored.
 */
package com.zalsalor.base.entity;

/**
 * 消息
 */
public class MessageInfo {

	private String title; // 标题
	private String content; // 内容
	private String time; // 发送时间

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
