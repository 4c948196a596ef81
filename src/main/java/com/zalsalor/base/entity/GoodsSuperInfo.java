/*
 * Holds the lists for one sectioned screen: nine GnineInfo sections named gone through gnine, then
 * the six, seven and eight lists of GoodsSixInfo, GoodsSevenInfo and GoodsEightInfo. Each getter
 * returns the stored list as is and each setter replaces it, with no copying, defaults or null
 * checks, so every getter returns null until its setter runs. The nine g-prefixed fields and their
 * accessors match GoodsSuperTypeInfo name for name.
 */
package com.zalsalor.base.entity;

import java.util.List;

public class GoodsSuperInfo {

	/**
	 * app广告位
	 */
	private List<GnineInfo> gone;

	/**
	 * app分类栏目,六大分类
	 */
	private List<GnineInfo> gtwo;

	/**
	 * 近期活动
	 */
	private List<GnineInfo> gthree;

	/**
	 * 消费券活动
	 */
	private List<GnineInfo> gfour;

	/**
	 * 抽奖活动
	 */
	private List<GnineInfo> gfive;

	/**
	 * 一种优惠&商品
	 */
	private List<GnineInfo> gsix;

	/**
	 * 消费者保障
	 */
	private List<GnineInfo> gseven;

	/**
	 * 到家生鲜广告
	 */
	private List<GnineInfo> geight;

	/**
	 * 附近超市广告
	 */
	private List<GnineInfo> gnine;
	
	/**
	 * 城市轮播
	 */
	private List<GoodsSixInfo> six;
	
	/**
	 * 探索
	 */
	private List<GoodsSevenInfo> seven;
	
	/**
	 * 热销
	 */
	private List<GoodsEightInfo> eight;

	
	/**
	 * Accessors for six, seven and eight come before the g-prefixed ones, the reverse of the field
	 * order; behavior does not depend on it.
	 */
	public List<GoodsSixInfo> getSix() {
		return six;
	}

	public void setSix(List<GoodsSixInfo> six) {
		this.six = six;
	}

	public List<GoodsSevenInfo> getSeven() {
		return seven;
	}

	public void setSeven(List<GoodsSevenInfo> seven) {
		this.seven = seven;
	}

	public List<GoodsEightInfo> getEight() {
		return eight;
	}

	public void setEight(List<GoodsEightInfo> eight) {
		this.eight = eight;
	}

	/**
	 * One list type serves all nine g-prefixed sections, so swapping two setter calls still
	 * compiles without any warning.
	 */
	public List<GnineInfo> getGone() {
		return gone;
	}

	public void setGone(List<GnineInfo> gone) {
		this.gone = gone;
	}

	public List<GnineInfo> getGtwo() {
		return gtwo;
	}

	public void setGtwo(List<GnineInfo> gtwo) {
		this.gtwo = gtwo;
	}

	public List<GnineInfo> getGthree() {
		return gthree;
	}

	public void setGthree(List<GnineInfo> gthree) {
		this.gthree = gthree;
	}

	public List<GnineInfo> getGfour() {
		return gfour;
	}

	public void setGfour(List<GnineInfo> gfour) {
		this.gfour = gfour;
	}

	public List<GnineInfo> getGfive() {
		return gfive;
	}

	public void setGfive(List<GnineInfo> gfive) {
		this.gfive = gfive;
	}

	public List<GnineInfo> getGsix() {
		return gsix;
	}

	public void setGsix(List<GnineInfo> gsix) {
		this.gsix = gsix;
	}

	public List<GnineInfo> getGseven() {
		return gseven;
	}

	public void setGseven(List<GnineInfo> gseven) {
		this.gseven = gseven;
	}

	public List<GnineInfo> getGeight() {
		return geight;
	}

	public void setGeight(List<GnineInfo> geight) {
		this.geight = geight;
	}

	public List<GnineInfo> getGnine() {
		return gnine;
	}

	public void setGnine(List<GnineInfo> gnine) {
		this.gnine = gnine;
	}
	
}
