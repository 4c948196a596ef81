/*
 * A previously used delivery address: recipient, phone, city, street and detailed address, plus a
 * latitude and longitude pair. The coordinates are primitive doubles, so an unassigned pair reads
 * as 0.0 rather than null.
 */
package com.zalsalor.base.entity;

/**
 * 历史收货地址
 */
public class ReceivingAddressInfo {

	private String name; // 收货人
	private String mobile; // 手机号码
	private String city; // 市
	private String street; // 区/街道
	private String address; // 详细地址
	private double lat; // 纬度
	private double lon; // 经度

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
