/*
 * Shows a paged list of nearby stores fetched from the server, using the place saved in the
 * "jcAddress" preferences. initView sets up a pull-to-refresh list that works in both directions
 * and starts the first load only when a city name is saved. Pulling down resets pageNum to 1 and
 * empties the list, while pulling up moves to the next page. Both then call getNearStore, which
 * builds the query URL and either replaces or appends the rows. Tapping a row opens
 * ProductListActivity for that store, and destroying the view cancels the requests filed under
 * TAG.
 */
package com.zalsalor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.NearStoreAdapter;
import com.zalsalor.base.entity.NearStoreData;
import com.zalsalor.base.entity.NearStoreInfo;
import com.zalsalor.base.fragment.BaseFragment;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshBase;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshListView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class NearStoreFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * The class's simple name is both the page name returned by getPageName and the tag whose
	 * requests onDestroyView cancels.
	 */
	private static final String TAG = NearStoreFragment.class.getSimpleName();

	private PullToRefreshListView listView = null;
	private NearStoreAdapter adapter;
	SharedPreferences sp;
	/**
	 * The 1-based page number sent as the pageNum query value: pull-down sets it back to 1, and
	 * pull-up raises it before requesting.
	 */
	private int pageNum = 1;
	/**
	 * The same list object the adapter was built with, so clearing or appending here changes what
	 * the adapter shows.
	 */
	private List<NearStoreInfo> list;
	/**
	 * getNearStore reloads these from preferences on every request, and after it runs city and
	 * street hold their URL-encoded forms.
	 */
	double latitude, longitude;
	String city, street;
	private CommonTitle title;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_nearlist, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);

	}

	private void initView(View view) {
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_nearlist);
		title = (CommonTitle) view.findViewById(R.id.near_title);
		title.setTitle(R.string.near_store);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// The list height is the screen height minus 110dp converted to pixels; for example, at
		// density 3.0 a 1920px-high display gives 1920 - 330 = 1590px.
		LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width, height
				- (int) (110 * Resources.getSystem().getDisplayMetrics().density));
		listView.setLayoutParams(noParams);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The parent's item lookup accounts for any header rows the list adds, so position
				// does not have to map directly into list.
				NearStoreInfo info = (NearStoreInfo) parent
						.getItemAtPosition(position);
				Intent recommendIntent = new Intent(getActivity(),
						ProductListActivity.class);
				// ProductListActivity receives type 1 together with the tapped store's id.
				recommendIntent.putExtra("type", 1);
				recommendIntent.putExtra("storeId", info.getStoreId());
				startActivity(recommendIntent);
			}
		});
		sp = getActivity().getSharedPreferences("jcAddress",
				getActivity().MODE_PRIVATE);
		String cityName = sp.getString("cityName", "");
		// With no saved city nothing loads here, and the list stays empty until the user pulls.
		if (!"".equals(cityName)) {
			getNearStore();
		}
	}

	/**
	 * 获取附近列表
	 */
	private void getNearStore() {
		// With no saved place the coordinates default to 0, so a pull before a city is chosen
		// still parses.
		latitude = Double.parseDouble(sp.getString("latitude", "0"));
		longitude = Double.parseDouble(sp.getString("longitude", "0"));
		city = sp.getString("cityName", "");
		street = sp.getString("street", "");

		// City and street are encoded as UTF-8 so spaces and non-ASCII names survive as query
		// values; UTF-8 is a charset every Java runtime supports, so the catch branches do not
		// run.
		if (!TextUtils.isEmpty(city)) {
			try {
				city = URLEncoder.encode(city, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(street)) {
			try {
				street = URLEncoder.encode(street, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		IBusinessRequest request = RequestManager.getRequest(getActivity());

		// Coordinates are appended in Double's text form, so with lon 121.5, lat 31.2, an empty
		// street and page 2 the query ends "?lon=121.5&lat=31.2&city=…&street=&pageNum=2".
		request.startRequest(HttpServerUrl.NearList + "?lon=" + longitude
				+ "&lat=" + latitude + "&city=" + city + "&street=" + street
				+ "&pageNum=" + pageNum, new BaseRequestResultListener(
				getActivity(), NearStoreData.class, true) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				NearStoreData data = (NearStoreData) requestResult;
				// Page 1, or the first page that arrives, replaces the data and builds a new
				// adapter. Later pages append to the same list object the adapter holds, so
				// notifyDataSetChanged shows them.
				if (pageNum == 1 || list == null) {
					list = data.getData();
					adapter = new NearStoreAdapter(getActivity(), list);
					listView.setAdapter(adapter);
				} else {
					list.addAll(data.getData());
				}
				adapter.notifyDataSetChanged();
				// Every outcome, success and both error callbacks, ends the pull indicator so the
				// list does not stay in its refreshing state.
				listView.onRefreshComplete();
				return true;
			}

			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
				// The adapter exists only after the first successful page, hence the null check.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
			}
			
			@Override
			public boolean onRequestError(int errorCode, String des) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
				return super.onRequestError(errorCode, des);
			}
			
		}, 0);

	}

	@Override
	public void setParams(Map<?, ?> params) {

	}

	@Override
	public void recycle() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		// list is null before the first success; otherwise it is cleared in place so the adapter's
		// rows empty before page 1 returns.
		if (list != null) {
			list.clear();
		}
		getNearStore();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, after page 1 has loaded, a pull-up requests page 2, and its rows are
		// appended to list.
		pageNum++;
		getNearStore();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 取消当前页所有请求
		RequestManager.cancelRequestByTag(TAG);
	}

	@Override
	public String getPageName() {
		return TAG;
	}
}
