/*
 * Serializable response wrapper carrying a single GoodsPresellInfo in its data field.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

public class GoodsPresellData extends BaseEntity implements Serializable{
	private GoodsPresellInfo data;

	public GoodsPresellInfo getData() {
		return data;
	}

	public void setData(GoodsPresellInfo data) {
		this.data = data;
	}
	
	
	
}
