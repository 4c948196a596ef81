/*
 * Gives fragments a cached vertical root layout that wraps subclass content, reports page start
 * and end to an analysis holder taken from the activity, and frees its views when no longer shown.
 * onResume and onStop toggle a showing flag that recycleFragment checks before calling the
 * subclass's recycle and dropping the root. onDestroy clears the flag first, so recycling always
 * runs there.
 */
package com.zalsalor.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garlelia.common.analytics.IAnalysisHolder;
import com.garlelia.common.log.DebugLog;
import com.zalsalor.activity.R;

import java.util.Map;

/**
 * 所有Fragment的基类，定义通用接口
 */
public abstract class BaseFragment extends Fragment {
	
	/**
	 * Called at most once per root layout, with that root as container; the returned view becomes
	 * its only child.
	 */
	public abstract View createContentView(LayoutInflater inflater, ViewGroup container);
	
	public abstract void setParams(Map<?, ?> params);
	
	protected IAnalysisHolder mAnalysisHolder;
	protected LinearLayout mRootView;
	protected boolean mIsFragmentShowing;
	protected boolean mIsFragmentRecycled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		if (activity != null && activity instanceof IAnalysisHolder) {
			setAnalysisHolder((IAnalysisHolder) getActivity());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is kept across view recreations, so content is built again only after
		// recycleFragment has cleared it.
		if (mRootView == null) {
			mRootView = new LinearLayout(getActivity());
			ViewGroup.LayoutParams rootParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			((LinearLayout.LayoutParams) rootParam).gravity = Gravity.CENTER;
			mRootView.setLayoutParams(rootParam);
			mRootView.setOrientation(LinearLayout.VERTICAL);
			mRootView.setBackgroundResource(R.color.activity_bg);
			View contentView = this.createContentView(inflater, mRootView);
			mRootView.addView(contentView);
		}
		// A view can have only one parent, so the cached root is detached from its old container
		// before the framework attaches it again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mIsFragmentShowing = true;
		mIsFragmentRecycled = false;
		// analysePageStart and analysePageEnd bracket each resume to pause span under the same
		// getPageName value.
		if (mAnalysisHolder != null && mAnalysisHolder.getAnalysis() != null) {
			mAnalysisHolder.getAnalysis().analysePageStart(getPageName());
		}
		DebugLog.i("123", "onresume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mAnalysisHolder != null && mAnalysisHolder.getAnalysis() != null) {
			mAnalysisHolder.getAnalysis().analysePageEnd(getPageName());
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mIsFragmentShowing = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		forceRecycleFragment();
	}

	/**
	 * 回收资源
	 */
	public abstract void recycle();

	/**
	 * 回收资源
	 */
	public void recycleFragment() {
		if (!mIsFragmentShowing) {
			recycle();
			// Clearing the root makes onCreateView rebuild the content if the fragment is shown
			// again.
			mRootView = null;
			System.gc();
			mIsFragmentRecycled = true;
		}
	}

	/**
	 * 资源回收
	 */
	public void forceRecycleFragment() {
		mIsFragmentShowing = false;
		recycleFragment();
	}

	public void setAnalysisHolder(IAnalysisHolder analysisHolder) {
		this.mAnalysisHolder = analysisHolder;
	}
	
	/**
	 * 获取页面名称，统计用
	 */
	public abstract String getPageName();

}
