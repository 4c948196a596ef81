/*
 * Serializable user profile holding nickname, mobile number, password, sex and avatar address as
 * strings, read through getters.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	private String nickname; // 昵称
	private String mobile; // 手机号码
	private String password; // 密码
	private String sex; // 性别
	private String urlavatar; // 头像地址

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public String getSex() {
		return sex;
	}

	public String getUrlavatar() {
		return urlavatar;
	}

	/**
	 * Leaves out the password, so the text built here never includes it, even when the object is
	 * logged or printed.
	 */
	@Override
	public String toString() {
		return "UserInfo [nickname=" + nickname + ", mobile=" + mobile + ", sex=" + sex
				+ ", urlavatar=" + urlavatar + "]";
	}
}
