/*
 * Response wrapper holding a list of FavoritesInfo entries in data, read and replaced through
 * plain accessors.
 */
package com.zalsalor.base.entity;

import java.util.ArrayList;

/**
 * 收藏的商品信息list
 * 
 */
public class FavoritesData extends BaseEntity{

	private ArrayList<FavoritesInfo> data;

	public ArrayList<FavoritesInfo> getData() {
		return data;
	}

	public void setData(ArrayList<FavoritesInfo> data) {
		this.data = data;
	}

	
	
}
