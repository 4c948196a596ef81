/*
 * Wraps one UserInfo as the data payload of a BaseEntity response.
 */
package com.zalsalor.base.entity;

/**
 * 用户信息
 */
public class UserData extends BaseEntity {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
