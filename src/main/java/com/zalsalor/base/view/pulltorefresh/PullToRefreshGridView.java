/*
 * A concrete PullToRefreshBase around a GridView built from this view's own layout attributes.
 * Pull readiness is whether the grid can still scroll in the asked direction, and the adapter and
 * item click calls are forwarded to the inner grid.
 */
package com.zalsalor.base.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可下拉刷新、上拉加载的GridView，布局中的GridView属性（如numColumns）交给里面的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new GridView(context, attrs);
		// 不与外层共用布局中的id
		gv.setId(android.R.id.list);
		return gv;
	}

	@Override
	protected boolean isReadyForPull(int direction) {
		// canScrollList(-1) being false means the grid is at its top. An empty grid cannot scroll
		// either way, so both ends count as ready.
		return !mRefreshableView.canScrollList(direction);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
