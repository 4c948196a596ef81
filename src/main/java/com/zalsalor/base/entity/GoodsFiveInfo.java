/*
 * Pair of GoodsNewInfo lists, recommend and news; each setter stores the given list reference
 * itself, so later changes by the caller show through.
 */
package com.zalsalor.base.entity;

import java.util.List;

public class GoodsFiveInfo {

	
	/**
	 * 推荐
	 */
	private List<GoodsNewInfo> recommend;
	
	/**
	 * 资讯
	 */
	private List<GoodsNewInfo> news;

	public List<GoodsNewInfo> getNews() {
		return news;
	}

	public void setNews(List<GoodsNewInfo> news) {
		this.news = news;
	}

	public List<GoodsNewInfo> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<GoodsNewInfo> recommend) {
		this.recommend = recommend;
	}

	
}
