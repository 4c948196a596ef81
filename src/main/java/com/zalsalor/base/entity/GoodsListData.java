/*
 * Serializable response wrapper holding one GoodsListInfos object as its data.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

public class GoodsListData extends BaseEntity implements Serializable{
	
	private GoodsListInfos data;

	public GoodsListInfos getData() {
		return data;
	}

	public void setData(GoodsListInfos data) {
		this.data = data;
	}

	
}
