/*
 * Base activity that runs the subclass's initView inside onCreate, right after the platform setup,
 * and requires every subclass to supply a page name.
 */
package com.zalsalor.base.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有Activity的基类：onCreate中先调用initView，子类在super.onCreate之后即可使用控件
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 设置布局，初始化控件
	 */
	protected abstract void initView();

	/**
	 * 获取页面名称，统计用
	 */
	public abstract String getPageName();

}
