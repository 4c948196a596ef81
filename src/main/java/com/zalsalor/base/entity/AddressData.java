/*
 * Response wrapper holding a list of AddressInfo entries in data, set and read through plain
 * accessors.
 */
package com.zalsalor.base.entity;

import java.util.ArrayList;

/**
 * 地址返回Data
 * 
 */
public class AddressData extends BaseEntity {

	private ArrayList<AddressInfo> data;

	public ArrayList<AddressInfo> getData() {
		return data;
	}

	public void setData(ArrayList<AddressInfo> data) {
		this.data = data;
	}

}
