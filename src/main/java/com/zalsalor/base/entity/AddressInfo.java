/*
 * Serializable shipping address holding recipient, phone, province, city, street, detail address,
 * coordinates and a status flag. Every value is a string, so any numeric use of lat, lon or status
 * needs parsing, and the class offers getters only.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {

	private String id; // 地址id
	private String name; // 收货人
	private String mobile; // 手机号码
	private String province; // 省
	private String city; // 市
	private String street; // 区/街道
	private String address; // 详细地址
	private String lat; // 纬度
	private String lon; // 经度
	private String status; // 1为默认地址

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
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

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getStatus() {
		return status;
	}
}
