/*
 * A concrete PullToRefreshBase wrapping a ListView that is built with this view's own attributes.
 * A pull may start at an end once the list cannot scroll further that way, and setAdapter and
 * setOnItemClickListener simply pass through to the inner list.
 */
package com.zalsalor.base.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView，布局中的ListView属性交给里面的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		// 不与外层共用布局中的id
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected boolean isReadyForPull(int direction) {
		// Direction 1 checks the bottom. A list whose rows all fit cannot scroll at all, so it is
		// ready at both ends.
		return !mRefreshableView.canScrollList(direction);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
