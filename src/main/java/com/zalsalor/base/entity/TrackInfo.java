/*
 * Delivery tracking details: the courier's name and phone, and when delivery started, with the
 * date and the time held as two separate strings.
 */
package com.zalsalor.base.entity;

/**
 * 物流跟踪信息
 */
public class TrackInfo {

	private String couriername; // 配送员
	private String courierPhone; // 配送员电话
	private String startdate; // 开始配送的日期
	private String starttime; // 开始配送的时间

	public String getCouriername() {
		return couriername;
	}

	public String getCourierPhone() {
		return courierPhone;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getStarttime() {
		return starttime;
	}
}
