package com.zalsalor.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment页面的基类(首页的选项卡)
 */
public class BaseFragmentActivity extends FragmentActivity {

}
