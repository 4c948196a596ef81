/*
 * Shows a paged order list in a pull-to-refresh ListView, filtered by the query parameters
 * orderStatus=20 and commentStatus=0. initView, run from onViewCreated, binds the views, enables
 * pulling in both directions and sizes the list to the screen height minus 110 dp. Loading starts
 * in onResume, which resets pageNum to 1. A pull-down resets pageNum to 1 and a pull-up increments
 * it, and both pass the page to SelectOrder. SelectOrder's success callback replaces list and
 * olAdapter for page 1, appends later pages and ends the refresh indicator, so pageNum, list and
 * olAdapter are shared between those callbacks.
 */
package com.zalsalor.user;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.R;
import com.zalsalor.adapter.OrderListAdapter;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.OrderListData;
import com.zalsalor.base.entity.OrderListInfo;
import com.zalsalor.base.fragment.BaseFragment;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshBase;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshListView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.List;
import java.util.Map;

public class EvaluationFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * Page most recently requested; onResume and pull-down set it to 1, and pull-up raises it.
	 */
	private int pageNum = 1;
	Boolean Kong = true;
	private LinearLayout llNone;
	private LinearLayout llMain;
	private PullToRefreshListView lvOrder;
	private OrderListAdapter olAdapter;
	/**
	 * Remains null until a non-empty page 1 reply arrives.
	 */
	private List<OrderListInfo> list;
	int width; // 屏幕宽度
	int height; // 屏幕高度

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void setParams(Map<?, ?> params) {

	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_wait_delivery, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View view) {
		WindowManager wm = getActivity().getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		llNone = (LinearLayout) view.findViewById(R.id.llNone);
		llMain = (LinearLayout) view.findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, getActivity());
		lvOrder = (PullToRefreshListView) view.findViewById(R.id.lvOrder);
		lvOrder.setMode(PullToRefreshBase.Mode.BOTH);// 设置上拉下拉刷新
		lvOrder.setOnRefreshListener(this);

		// Worked example: on a 1280 px tall display at density 2.0, 110 dp is 220 px, leaving 1060
		// px for the list.
		int dp = 110;
		float density = Resources.getSystem().getDisplayMetrics().density;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,height - (int)(dp * density));
		// No request is made here; the first load waits for onResume.
		lvOrder.setLayoutParams(param);
	}

	@Override
	public void recycle() {

	}

	@Override
	public void onResume() {
		// onResume follows onViewCreated, so lvOrder is already bound when the request below is
		// sent.
		super.onResume();
		// Reloads from page 1 on every resume, so returning after paging shows each order once.
		pageNum = 1;
		SelectOrder(pageNum);
	}

	/**
	 * The parameter shadows the field, and the reply handler captures this copy.
	 */
	private void SelectOrder(final int pageNum) {
		IBusinessRequest request = RequestManager.getRequest(getActivity(), "");
		request.addHeads(RequestManager.getCookiesMap(getActivity()));
		// For page 2 the appended query reads ?orderStatus=20&pageNum=2&commentStatus=0.
		request.startRequest(HttpServerUrl.SelectOrderList + "?orderStatus=20" + "&pageNum="
				+ pageNum+"&commentStatus=0", new BaseRequestResultListener(getActivity(),
				OrderListData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				OrderListData oaData = (OrderListData) requestResult;
				List<OrderListInfo> dataList = oaData.getData();
				if (dataList.size() > 0) {
					// Compares the page that was asked for, so a page 1 that returns after a
					// pull-up still replaces the list.
					if (pageNum == 1) {
						list = dataList;
						olAdapter = new OrderListAdapter(EvaluationFragment.this.getActivity(), list,0);
						lvOrder.setAdapter(olAdapter);
					} else {
						// Appending requires list to have been set by an earlier non-empty page 1
						// reply.
						list.addAll(dataList);
					}
					// Runs after both replacing and appending, and refreshes the adapter that is
					// currently bound.
					olAdapter.notifyDataSetChanged();
				} else {
					// An empty page 1 empties the shown list; a later empty page changes nothing.
					// The toast is shown only while the fragment is visible.
					if (pageNum == 1 && list != null) {
						list.clear();
						olAdapter.notifyDataSetChanged();
					}
					if (!isHidden()) {
						CommToast.showMessage("没有更多数据了！");
					}
				}
				// Runs on the filled and the empty path alike, so every successful reply ends the
				// pull animation.
				lvOrder.onRefreshComplete();
				return true;
			}
		},0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 makes the reply replace the list rather than add to it.
		EvaluationFragment.this.pageNum = 1;
		SelectOrder(EvaluationFragment.this.pageNum);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, after pages 1 and 2 have loaded, this requests page 3.
		EvaluationFragment.this.pageNum++;
		SelectOrder(EvaluationFragment.this.pageNum);
	}
}
