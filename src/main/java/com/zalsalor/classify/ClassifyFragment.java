/*
 * Shows a three-level category browser. A top-level list is fetched with parentId=0, and tapping a
 * row slides a panel in from the right and fetches that row's children into its left list. Each
 * left-list response selects its first row and fetches that row's children into the right list,
 * and tapping a right row opens the product list for that category. A rightward swipe on the left
 * list slides the panel out and clears the selection. Each response replaces list, list2 or list3
 * outright, and the adapters read those fields and the two selection fields when they draw.
 */
package com.zalsalor.classify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.ProductListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SearchByProductActivity;
import com.zalsalor.adapter.ListBaseAdapter;
import com.zalsalor.base.entity.CatListData;
import com.zalsalor.base.entity.CatListInfo;
import com.zalsalor.base.fragment.BaseFragment;
import com.zalsalor.base.utils.DensityUtils;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类
 */
public class ClassifyFragment extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.llMain)
	private LinearLayout llMain;
	/**
	 * The slide-in panel that holds the second- and third-level lists; GONE means the panel is
	 * closed.
	 */
	private LinearLayout menuContent;
	@ViewInject(R.id.lvClassify)
	private ListView lvClassify;
	/**
	 * Top-level categories; list2 and list3 below hold the second and third levels for the current
	 * selection.
	 */
	private List<CatListInfo> list = new ArrayList<CatListInfo>();
	private List<CatListInfo> list2 = new ArrayList<CatListInfo>();
	private List<CatListInfo> list3 = new ArrayList<CatListInfo>();
	private LvAdapter adapter;
	private LeftAdapter leftAdapter;
	@ViewInject(R.id.iv_search)
	private ImageView iv_search;
	/**
	 * Selected top-level position as a string, compared with position + "" in LvAdapter; the empty
	 * string means nothing is selected and the panel is closed.
	 */
	private String selectItem1 = "";
	/**
	 * Index of the highlighted row in the second-level list.
	 */
	private int selectItem2;

	private ListView lv_classify_left;
	private ListView lv_classify_right;
	private RightAdapter rightAdapter;
	// 定位地址信息
	private String city;
	private String street;

	private WindowManager windowManager;
	private Display display;
	/**
	 * Touch-down and touch-up coordinates, used to detect a swipe on the left list.
	 */
	private int startX, startY;
	private int endX, endY;
	
	/**
	 * Passed to cancelRequestByTag when the view is destroyed, and returned as the page name.
	 */
	private static final String TAG = ClassifyFragment.class.getSimpleName();
	
	@ViewInject(R.id.tv_place)
	TextView placeTV;

	@Override
	public View createContentView(LayoutInflater inflater,
			ViewGroup parentContentView) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_classify_fragment, null);
		
		// Fills the @ViewInject fields; they stay null until this runs.
		ViewUtils.inject(this, v);
		//选择fonts
		FontManager.changeFonts(llMain, getActivity());
		
		// City and street come from the "jcAddress" preferences; missing keys give an empty
		// string.
		SharedPreferences sp = getActivity().getSharedPreferences("jcAddress",
				Context.MODE_PRIVATE);
		city = sp.getString("cityName", "");
		street = sp.getString("street", "");
		// Encoded once so they can be appended straight into query strings, e.g. "New York"
		// becomes "New+York"; UTF-8 is always available, so the catch should not run, and if it
		// did the raw value would be kept.
		try {
			city = URLEncoder.encode(city, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			street = URLEncoder.encode(street, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// onResume requests the top-level list again each time the fragment resumes.
		getCatList();

		windowManager = getActivity().getWindowManager();
		display = windowManager.getDefaultDisplay();

		iv_search.setOnClickListener(this);
		lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// New left and right adapters are created only when the panel opens, which
				// guarantees rightAdapter exists before getCatList2 can use it.
				if (menuContent.getVisibility() == View.GONE) {
					// Starts one screen width to the right and moves to 0 over 300 ms, so the
					// panel slides in from the right edge.
					TranslateAnimation mShowAction = new TranslateAnimation(
							display.getWidth(), 0, 0, 0);
					mShowAction.setDuration(300);
					menuContent.startAnimation(mShowAction);
					menuContent.setVisibility(View.VISIBLE);
					leftAdapter = new LeftAdapter();
					lv_classify_left.setAdapter(leftAdapter);
					rightAdapter = new RightAdapter();
					lv_classify_right.setAdapter(rightAdapter);
				}
				selectItem1 = position + "";
				// Redraws so that only the tapped row shows its arrow and every row shows the
				// vertical line.
				adapter.notifyDataSetChanged();
				getCatList2(list.get(position).getId());
			}
		});

		lv_classify_right = (ListView) v.findViewById(R.id.lv_classify_right);
		lv_classify_left = (ListView) v.findViewById(R.id.lv_classify_left);
		lv_classify_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads list3 by position, so list3 must be the list that rightAdapter currently
				// shows.
				Intent intent = new Intent(getActivity(),
						ProductListActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("titleName", list3.get(position).getName());
				intent.putExtra("catId", list3.get(position).getId());
				startActivity(intent);
			}
		});
		lv_classify_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem2 = position;
				// Redraws the highlight, then loads the third level for the tapped second-level
				// category.
				leftAdapter.notifyDataSetChanged();
				getCatList3(list2.get(position).getId());
			}
		});
		lv_classify_left.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event to the ListView, so scrolling and item clicks
				// still work alongside swipe detection.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = (int) event.getX();
					startY = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					endX = (int) event.getX();
					endY = (int) event.getY();
					// Example: down at (100, 400) and up at (180, 450) gives dx 80 > 50 and |dy|
					// 50 < 300, so the panel closes; a leftward move or a dx of exactly 50 does
					// not.
					if (endX - startX > 50
							&& Math.abs(endY - startY) < 300) {
						// Moves from 0 to one screen width, sliding the panel out to the right.
						TranslateAnimation mShowAction = new TranslateAnimation(
								0, display.getWidth(), 0, 0);
						mShowAction.setDuration(300);
						menuContent.startAnimation(mShowAction);
						menuContent.setVisibility(View.GONE);
						// Clearing selectItem1 hides every arrow and vertical line on the next
						// redraw of the top-level list.
						selectItem1 = "";
						selectItem2 = 0;
						adapter.notifyDataSetChanged();
					}
					break;
				}
				return false;
			}
		});

		// Assigned before the view is returned, and so before any listener above can run and use
		// it.
		menuContent = (LinearLayout) v.findViewById(R.id.menuContent);
		return v;
		
	}
	@Override
	public void onResume() {
		super.onResume();
		getCatList();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the requests registered under TAG once the view is gone.
		RequestManager.cancelRequestByTag(TAG);
	}

	/**
	 * Draws top-level rows with an image, a name, a selection arrow and a divider line, reusing
	 * each row's holder through the view tag.
	 */
	private class LvAdapter extends ListBaseAdapter<CatListInfo> {

		public LvAdapter(Context mContext, List<CatListInfo> list) {
			super(mContext, list);

		}

		@Override
		public View initView(int position, View convertView) {
			ViewHolder holder = null;
			View view = convertView;
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(mContext, R.layout.lv_add_item, null);
				holder = new ViewHolder();
				holder.iv_pro = (ImageView) view.findViewById(R.id.iv_pro);
				holder.ivArrowsLeft = (ImageView) view
						.findViewById(R.id.ivArrowsLeft);
				holder.verticaLine = view.findViewById(R.id.verticaLine);
				holder.tv_up = (TextView) view.findViewById(R.id.tv_up);
				holder.tv_down = (TextView) view.findViewById(R.id.tv_down);
				view.setTag(holder);
			}
			// Loads the category image into the row, using the default image options.
			RequestManager
					.getImageRequest(getActivity())
					.startImageRequest(list.get(position).getImg_url(),
							holder.iv_pro,
							BaseRequest.getDefaultImageOption(getActivity()));
			holder.tv_up.setText(list.get(position).getName());
			if (selectItem1.equals(position + "")) {
				holder.ivArrowsLeft.setVisibility(View.VISIBLE);
			} else {
				holder.ivArrowsLeft.setVisibility(View.GONE);
			}
			// The line shows on every row while any row is selected, that is, while the panel is
			// open.
			if (!TextUtils.isEmpty(selectItem1)) {
				holder.verticaLine.setVisibility(View.VISIBLE);
			} else {
				holder.verticaLine.setVisibility(View.GONE);
			}
			return view;
		}

	}

	static class ViewHolder {
		ImageView iv_pro;
		ImageView ivArrowsLeft;
		View verticaLine;
		TextView tv_up;
		TextView tv_down;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The search icon opens product search with type 1.
		case R.id.iv_search:
			intent = new Intent(getActivity(), SearchByProductActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the top-level list from the cached response for the same URL that getCatList requests,
	 * and returns without changing anything if there is no cache entry or it is not a CatListData.
	 */
	private void loadListData() {
		String url = HttpServerUrl.Classify + "?parentId=0";
		IRequestResult requestResult = RequestManager.getCacheEntity(url, null, CatListData.class);
		
		if(requestResult==null || !(requestResult instanceof CatListData)) {
			return;
		}
		
		CatListData cld = (CatListData) requestResult;
		list = cld.getData();

		adapter = new LvAdapter(getActivity(), list);
		lvClassify.setAdapter(adapter);
	}

	/**
	 * Draws second-level rows as plain TextViews; each view's tag holds the view itself, so a
	 * recycled view is cast straight back.
	 */
	private class LeftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int position) {
			return list2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				convertView = tv = new TextView(getActivity());
				tv.setTag(tv);
			} else {
				tv = (TextView) convertView.getTag();
			}
			tv.setText(list2.get(position).getName());

			tv.setTextColor(ClassifyFragment.this.getResources().getColor(
					R.color.gray_text_2));
			// 13 dp of padding on the left, top and bottom, and none on the right.
			tv.setPadding(
					DensityUtils.dp2px(getActivity(),
							13),
							DensityUtils.dp2px(getActivity(),
									13), 0, DensityUtils.dp2px(getActivity(), 13));
			// The selected row gets the tv_item_bg color; every other row gets gary_f2.
			if (position == selectItem2) {
				tv.setBackgroundColor(getActivity().getResources().getColor(
						R.color.tv_item_bg));
			} else {
				tv.setBackgroundColor(getActivity().getResources().getColor(
						R.color.gary_f2));
			}
			
			return tv;
		}
	}

	/**
	 * Draws third-level rows the same way as LeftAdapter, but with no highlight.
	 */
	private class RightAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list3.size();
		}

		@Override
		public Object getItem(int position) {
			return list3.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				convertView = tv = new TextView(getActivity());
				tv.setTag(tv);
			} else {
				tv = (TextView) convertView.getTag();
			}
			tv.setText(list3.get(position).getName());
			tv.setTextColor(ClassifyFragment.this.getResources().getColor(
					R.color.gray_text_2));
			tv.setPadding(
					DensityUtils.dp2px(getActivity(),
							13),
					DensityUtils.dp2px(getActivity(),
							13), 0, DensityUtils.dp2px(getActivity(), 13));

			return tv;
		}
	}

	//获取列表
	private void getCatList() {
		// The top-level request sends no city or street.
		String url = HttpServerUrl.Classify + "?parentId=0";
		RequestManager.getRequest(getActivity()).startRequest(url,
				new BaseRequestResultListener(getActivity(), CatListData.class) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CatListData cld = (CatListData) requestResult;
						list = cld.getData();

						// A new adapter is built on each response because list now points to a new
						// object.
						adapter = new LvAdapter(getActivity(), list);
						lvClassify.setAdapter(adapter);
						return true;
					}
					@Override
					public boolean onRequestError(int errorCode, String des) {
						// Falls back to the base listener's error handling.
						return super.onRequestError(errorCode, des);
					}
				}, 0);
	}

	private void getCatList2(String parentId) {
		// Example: parentId "12" with city "a+b" gives ...?parentId=12&city=a+b&street=...;
		// parentId is appended without encoding.
		final String url = HttpServerUrl.ClassifySecond + "?parentId="
				+ parentId
				+ "&city="
				+ city
				+ "&street="
				+ street;
		RequestManager.getRequest(getActivity()).startRequest(url,
				new BaseRequestResultListener(getActivity(), CatListData.class) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CatListData cld = (CatListData) requestResult;
						list2 = cld.getData();
						// The first row of the new list is the selected one.
						selectItem2 = 0;
						leftAdapter = new LeftAdapter();
						lv_classify_left.setAdapter(leftAdapter);
						// If there are second-level rows, the first row's children are loaded at
						// once; if not, the right list is emptied so it shows no stale rows.
						if (list2 != null && list2.size() > 0) {
							getCatList3(list2.get(0).getId());
						} else {
							list3.clear();
							rightAdapter.notifyDataSetChanged();
						}
						return true;
					}
					
					@Override
					public boolean onRequestError(int errorCode, String des) {
						return super.onRequestError(errorCode, des);
					}
				}, 0);
	}

	private void getCatList3(String parentId) {
		final String url = HttpServerUrl.ClassifyThred + "?parentId="
				+ parentId + "&city=" + city + "&street=" + street;
		RequestManager.getRequest(getActivity()).startRequest(url,
				new BaseRequestResultListener(getActivity(), CatListData.class) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CatListData cld = (CatListData) requestResult;
						list3 = cld.getData();
						// A new adapter is built because list3 now points to a new object.
						rightAdapter = new RightAdapter();
						lv_classify_right.setAdapter(rightAdapter);
						return true;
					}
					
					@Override
					public boolean onRequestError(int errorCode, String des) {
						return super.onRequestError(errorCode, des);
					}
				}, 0);
	}

	@Override
	public void setParams(Map<?, ?> params) {

	}

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	public void recycle() {
		
	}
}
