/*
 * Wraps a pull-to-refresh list and a "no data" text in one RelativeLayout, inflated from a single
 * layout resource and bound to the two fields by xUtils annotation injection. Callers reach the
 * list or its inner ListView through getters, set its adapter and refresh listener here, and
 * toggle the text with a visibility constant.
 */
package com.zalsalor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshBase;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PullToRefreshWithNoDataView extends RelativeLayout {
	@ViewInject(R.id.orderNoDataTv)
	private TextView mNoDataView;
	@ViewInject(R.id.pullRefreshListView)
	private PullToRefreshListView mPullToRefreshListView;

	public PullToRefreshWithNoDataView(Context context) {
		this(context, null);
	}
	
	public PullToRefreshWithNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the root attaches the inflated children directly to this layout, so
		// inject can find both annotated views under it.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.order_pulltorefresh_without_data, this);
		// Must run before any other method, since every method dereferences an injected field that
		// stays null until now.
		ViewUtils.inject(this, view);
	}
	
	/**
	 * Expects View.VISIBLE, View.INVISIBLE or View.GONE; only the text changes, and the list stays
	 * as it is.
	 */
	public void showOrhideNodataView(int visibility) {
		mNoDataView.setVisibility(visibility);
	}
	
	public PullToRefreshListView getPullRefreshView() {
		return mPullToRefreshListView;
	}
	public ListView getListView(){
		// Returns the plain ListView inside the pull-to-refresh wrapper.
		return mPullToRefreshListView.getRefreshableView();
	}
	public TextView getNoDataView() {
		return mNoDataView;
	}

	public void setAdapter(ListAdapter adapter) {
		mPullToRefreshListView.setAdapter(adapter);
	}
	
	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		mPullToRefreshListView.setOnRefreshListener(listener);
	}
}
