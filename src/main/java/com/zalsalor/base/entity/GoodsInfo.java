/*
 * Home page payload of six lists: banners, a first-floor block, category buttons, a third-floor
 * block, and third- and fourth-floor goods. Only the two goods lists share an element type,
 * GoodsNewInfo.
 */
package com.zalsalor.base.entity;

import java.util.List;

/**
 * 首页商品信息
 * 
 */
public class GoodsInfo {
	
	/**
	 * 首页banner
	 */
	private List<GoodsOneInfo> appbanner;
	
	/**
	 * 一楼
	 */
	private List<GoodsTwoInfo> app1F;
	
	/**
	 * 分类按钮
	 */
	private List<GoodsThreeInfo> btn;
	
	/**
	 * 三楼
	 */
	private List<GoodsFourInfo> app3F;
	
	/**
	 * 三楼商品
	 */
	private List<GoodsNewInfo> appgoods3F;
	
	/**
	 * 四楼商品
	 */
	private List<GoodsNewInfo> appgoods4F;

	

	public List<GoodsOneInfo> getAppbanner() {
		return appbanner;
	}

	public void setAppbanner(List<GoodsOneInfo> appbanner) {
		this.appbanner = appbanner;
	}

	public List<GoodsTwoInfo> getApp1F() {
		return app1F;
	}

	public void setApp1F(List<GoodsTwoInfo> app1f) {
		// No this. is needed because the parameter app1f ends in a lowercase f and so does not
		// shadow the field app1F.
		app1F = app1f;
	}

	public List<GoodsThreeInfo> getBtn() {
		return btn;
	}

	public void setBtn(List<GoodsThreeInfo> btn) {
		this.btn = btn;
	}

	public List<GoodsFourInfo> getApp3F() {
		return app3F;
	}

	public void setApp3F(List<GoodsFourInfo> app3f) {
		app3F = app3f;
	}

	public List<GoodsNewInfo> getAppgoods3F() {
		return appgoods3F;
	}

	public void setAppgoods3F(List<GoodsNewInfo> appgoods3f) {
		appgoods3F = appgoods3f;
	}

	public List<GoodsNewInfo> getAppgoods4F() {
		return appgoods4F;
	}

	public void setAppgoods4F(List<GoodsNewInfo> appgoods4f) {
		appgoods4F = appgoods4f;
	}

	@Override
	public String toString() {
		// Each list prints through its own toString, and an unset list prints as null.
		return "GoodsInfo [appbanner=" + appbanner + ", app1F=" + app1F
				+ ", btn=" + btn + ", app3F=" + app3F + ", appgoods3F="
				+ appgoods3F + ", appgoods4F=" + appgoods4F + "]";
	}

	
}
