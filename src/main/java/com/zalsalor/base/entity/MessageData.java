/*
 * Response wrapper whose data is a list of MessageInfo, the row type MessageAdapter displays.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 消息列表
 */
public class MessageData extends BaseEntity {

	private List<MessageInfo> data;

	public List<MessageInfo> getData() {
		return data;
	}
}
