/*
 * Holds nine GnineInfo lists named gone through gnine, each with a getter returning the stored
 * list and a setter replacing it. Fields and accessors match the first nine of GoodsSuperInfo,
 * without its six, seven and eight lists.
 */
package com.zalsalor.base.entity;

import java.util.List;

public class GoodsSuperTypeInfo {

	/**
	 * app广告位
	 */
	private List<GnineInfo> gone;

	/**
	 * app分类栏目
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
	 * No field has an initial value, so each getter returns null until its setter runs.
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

	/**
	 * All nine setters take the same List type, so a call on the wrong section compiles silently;
	 * check the name when mapping.
	 */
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
