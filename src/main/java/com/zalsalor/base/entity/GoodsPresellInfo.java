/*
 * Serializable presale payload of a GoodsListInfo list and a GoodsPresellTop list; setters keep
 * the passed references, so later changes by the caller show through.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 预售商品返回对象
 * 
 */
public class GoodsPresellInfo implements Serializable{
	
	private List<GoodsListInfo> list;

	private List<GoodsPresellTop> top;

	public List<GoodsListInfo> getList() {
		return list;
	}

	public void setList(List<GoodsListInfo> list) {
		this.list = list;
	}

	public List<GoodsPresellTop> getTop() {
		return top;
	}

	public void setTop(List<GoodsPresellTop> top) {
		this.top = top;
	}
}
