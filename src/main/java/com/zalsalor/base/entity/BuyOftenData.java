/*
 * Response wrapper holding a list of BuyOftenInfo entries in data, with a plain getter and setter.
 */
package com.zalsalor.base.entity;

import java.util.ArrayList;

/**
 * 常购商品
 * 
 */
public class BuyOftenData extends BaseEntity{

	private ArrayList<BuyOftenInfo> data;

	public ArrayList<BuyOftenInfo> getData() {
		return data;
	}

	public void setData(ArrayList<BuyOftenInfo> data) {
		this.data = data;
	}
	
	
}
