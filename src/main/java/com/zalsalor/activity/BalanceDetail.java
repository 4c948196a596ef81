/*
 * Balance detail screen with a title bar that closes it and a list filled by BalanceDetailAdapter
 * from a fixed list of three empty strings.
 */
package com.zalsalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalsalor.adapter.BalanceDetailAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetail extends BaseActivity implements
		CommonTitle.OnTitleIconClickListener {
	private CommonTitle commonTitle;
	private ListView lvDetail;
	private List<String> list;
	private BalanceDetailAdapter bdAdapter;
	private LinearLayout llMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化数据
		list = new ArrayList<String>();
		// Three entries, so the list shows three rows.
		list.add("");
		list.add("");
		list.add("");
		bdAdapter = new BalanceDetailAdapter(BalanceDetail.this, list);

		// lvDetail is assigned in initView, so initView must have run before this line, or this
		// throws NullPointerException.
		lvDetail.setAdapter(bdAdapter);
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_balance_detail);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		commonTitle = (CommonTitle) findViewById(R.id.common_title);
		commonTitle.setTitle(R.string.balance_detail);
		commonTitle.enableLeftIcon();
		commonTitle.setOnTitleIconClickListener(this);
		lvDetail = (ListView) findViewById(R.id.lvDetail);
	}

	@Override
	public String getPageName() {
		// Returns no page name for this screen.
		return null;
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {

	}
}
