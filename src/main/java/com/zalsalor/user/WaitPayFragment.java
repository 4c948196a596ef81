/*
 * Shows a pull-to-refresh list of orders fetched page by page with orderStatus=1. initView wires
 * the list and sizes it from the screen; onResume and a pull-down ask for page 1, and a pull-up
 * asks for the next page. Each reply replaces the list and adapter for page 1, appends later pages
 * and ends the refresh animation, so page 1 must arrive before any later page is appended to list.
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

/*
 * 待付款
 */
public class WaitPayFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * Screen size in pixels, read in initView to size lvOrder.
	 */
	int width;
	int height;
	
	private PullToRefreshListView lvOrder;
	private OrderListAdapter olAdapter;
	private List<OrderListInfo> list;
	/**
	 * Page last asked for: reset to 1 on resume and pull-down, and raised by one on each pull-up.
	 */
	private int pageNum = 1;
	private LinearLayout llNone,llMain;
	Boolean Kong = true;
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_wait_delivery, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	@SuppressWarnings("deprecation")
	private void initView(View view) {
		WindowManager wm = getActivity().getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		llNone = (LinearLayout)view.findViewById(R.id.llNone);
		llMain = (LinearLayout)view.findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, getActivity());
		
		lvOrder = (PullToRefreshListView)view.findViewById(R.id.lvOrder);//待付款
		// BOTH enables pulling down and pulling up, which call onPullDownToRefresh and
		// onPullUpToRefresh below.
		lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
		lvOrder.setOnRefreshListener(this);
		// The width is the full screen width, and the height is the screen height less 110 dp in
		// pixels; at density 2.0 on a 1920-pixel-high screen that is 1920 - 220 = 1700.
		LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width, height
				- (int) (110.0F * Resources.getSystem().getDisplayMetrics().density));
		lvOrder.setLayoutParams(noParams);
	}
	
	@Override
	public String getPageName() {
		return null;
	}
	
	@Override
	public void recycle() {
	
	}
	
	@Override
	public void setParams(Map<?, ?> params) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, so returning after paging shows each order once.
		pageNum = 1;
		SelectOrder(pageNum);
	}
	
	/**
	 * The final parameter shadows the field pageNum, so the callback sees the page this request
	 * asked for even if the field changes before the reply.
	 */
	private void SelectOrder(final int pageNum){
		IBusinessRequest request = RequestManager.getRequest(getActivity(), "");
		request.addHeads(RequestManager.getCookiesMap(getActivity()));
		// The query is built by concatenation; with pageNum 3 the URL ends in
		// ?orderStatus=1&pageNum=3.
		request.startRequest(HttpServerUrl.SelectOrderList+"?orderStatus=1"+"&pageNum="+pageNum, new BaseRequestResultListener(getActivity(),OrderListData.class,true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				OrderListData data = (OrderListData)requestResult;
				List<OrderListInfo> dataList = data.getData();
				if(dataList.size() > 0){
					// Checks the page that was asked for, so a page 1 that returns after a pull-up
					// still replaces the list.
					if(pageNum == 1){
						list = dataList;
						olAdapter = new OrderListAdapter(getActivity(), list, 0);
						lvOrder.setAdapter(olAdapter);
					}else{
						list.addAll(dataList);
					}
					olAdapter.notifyDataSetChanged();
				}else{
					// An empty page 1 empties the shown list; a later empty page leaves it. Both
					// warn only while this fragment is visible.
					if(pageNum == 1 && list != null){
						list.clear();
						olAdapter.notifyDataSetChanged();
					}
					if(!isHidden()){
						CommToast.showMessage("没有更多数据了！");
					}
				}
				// Runs on both branches, so the pull indicator stops whether or not rows came
				// back.
				lvOrder.onRefreshComplete();
				return true;
			}
		},0);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.pageNum = 1;
		SelectOrder(pageNum);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments before the request, so the first pull-up after a reload asks for page 2.
		pageNum++;
		SelectOrder(pageNum);
	}
}
