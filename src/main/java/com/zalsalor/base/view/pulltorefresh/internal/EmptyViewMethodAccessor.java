package com.zalsalor.base.view.pulltorefresh.internal;

import android.view.View;

/**
 * Gives pull-to-refresh views access to the wrapped list's own empty-view setter as well as their
 * own override.
 */
public interface EmptyViewMethodAccessor {
	/**
	 * Calls the ListView's setEmptyView() method to set the list's empty view
	 *
	 * @param emptyView - Empty View.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Allows PullToRefreshListView to temporarily set the Empty View to be
	 * null, so it's visibility is not affected by it being shown.
	 *
	 * @param newEmptyView - Empty View to set permenantly.
	 */
	public void setEmptyView(View newEmptyView);
}
