/*
 * Holds one nearby store's id, name, distance in metres, address and contact phone. Fields are
 * read back only through getters, and nothing in the class assigns them.
 */
package com.zalsalor.base.entity;

/**
 * 附近店铺
 */
public class NearStoreInfo {

	private String storeId; // 店铺id
	private String storeName; // 店铺名称
	private int distance; // 距离(米)
	private String address; // 地址
	private String linkMobile; // 联系电话

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public int getDistance() {
		return distance;
	}

	public String getAddress() {
		return address;
	}

	public String getLinkMobile() {
		return linkMobile;
	}
}
