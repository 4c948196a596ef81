/*
 * Lets the user choose a delivery location and hands it to MainEntryActivity as extras "intent"=1,
 * cityName, street, address, lat and lon, then finishes. A location can come from four places: a
 * saved address from the server list (loaded only when the cookie map holds "sid"), the keyword
 * search screen started for result, or a POI from the POI popup, which is reverse-geocoded first.
 * The city popup is filled from cityList, which the city-list request sets. The POI popup reads
 * poiList, which onGetPoiResult sets. geoLat and geoLng carry the tapped POI's coordinates into
 * the reverse-geocode callback.
 */
package com.zalsalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.AddressPopwindowsAdapter;
import com.zalsalor.adapter.HistoryAddressAdapter;
import com.zalsalor.adapter.PoiCityAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.LocationCityData;
import com.zalsalor.base.entity.ReceivingAddressData;
import com.zalsalor.base.entity.ReceivingAddressInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.swipemenu.SwipeMenuListView;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: LocationAddressActivity
 * @Description: 地址定位界面
 *
 */
public class LocationAddressActivity extends BaseActivity implements
		CommonTitle.OnTitleIconClickListener, View.OnClickListener,OnGetPoiSearchResultListener,OnGetGeoCoderResultListener {

	

	private TextView tv_address;
	private Button bt_add_address;
	/**
	 * City names from the city-list response, in popup row order; null until that request's
	 * callback has run.
	 */
	private List<String> cityList;
	/**
	 * City label passed in by the caller; shown in tv_address when the city list arrives.
	 */
	String cityName;
	private LinearLayout llMain;
	private HistoryAddressAdapter haAdapter;
	private SwipeMenuListView lv_history_address;
	private AddressPopwindowsAdapter apAdapter;
	private PopupWindow addressPopupWindow;

	/**
	 * Request code for AddShippingAddress; a RESULT_OK reply reloads the saved-address list.
	 */
	public static final int REQUESTCODE = 101;

	/**
	 * Request code for SearchByAddress; a RESULT_OK reply is forwarded straight to
	 * MainEntryActivity.
	 */
	public static final int REQUESTCODE2 = 102;
	private ListView lv_poi;
	/**
	 * Latest saved-address response; setAddressList builds the history adapter from it.
	 */
	ReceivingAddressData data;
	private TextView keyWordsView;
	private PoiSearch mPoiSearch = null;
	GeoCoder mSearch = null;
	/**
	 * Latitude of the POI tapped in showPoiCity, kept as a full double and sent as the "lat" extra
	 * after reverse geocoding succeeds.
	 */
	Double geoLat;
	Double geoLng;
	String address;
	String city;
	/**
	 * Filled from the reverse-geocode district, not a street field, and sent under the "street"
	 * key.
	 */
	String street;
	private PoiCityAdapter poiCityAdapter;
	private List<PoiInfo> poiList;
	GeocodeSearch geocodeSearch;
	/**
	 * When the caller passes "isnull", the city label is forced to "请选择" even if cityName was
	 * given.
	 */
	String type;
	private ImageView titleBarLeftIcon;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first, so the city-list request is issued before cityName and type are
		// read from the Intent below. The request's callback reads both fields.
		initView();
		cityName = this.getIntent().getStringExtra("cityName");
		type = this.getIntent().getStringExtra("type");
		// The map SDK is initialised before the GeoCoder and PoiSearch instances below are
		// created.
		SDKInitializer.initialize(getApplication());
		// 注册到应用程序栈
		AppManager.getAppManager().addActivity(this);
		//初始化搜索模块，注册搜索事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		//定位地址搜索
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		lv_history_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each row is a ReceivingAddressInfo. Its city, street, address and coordinates
				// become the extras for the main screen.
				ReceivingAddressInfo info = (ReceivingAddressInfo) parent.getItemAtPosition(position);

				haAdapter.selectItem(position);
				haAdapter.notifyDataSetChanged();
				Intent intent = new Intent(LocationAddressActivity.this,
						MainEntryActivity.class);

				intent.putExtra("intent", 1);
				intent.putExtra("cityName", info.getCity());
				intent.putExtra("street", info.getStreet());
				intent.putExtra("address", info.getAddress());
				intent.putExtra("lat", info.getLat());
				intent.putExtra("lon", info.getLon());
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Binds views and click handlers, starts the city-list request, and loads saved addresses only
	 * for a logged-in session, meaning the cookie map is non-empty and has "sid".
	 */
	protected void initView() {
		setContentView(R.layout.activity_location_address);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		lv_history_address = (SwipeMenuListView) findViewById(R.id.lv_history_address);
		bt_add_address = (Button) findViewById(R.id.bt_add_address);
		bt_add_address.setOnClickListener(this);
		titleBarLeftIcon = (ImageView) findViewById(R.id.titleBarLeftIcon);
		titleBarLeftIcon.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		keyWordsView = (TextView) findViewById(R.id.atv_location_address);
		keyWordsView.setOnClickListener(this);
		getCityList();
		Map<String, String> map = RequestManager.getCookiesMap(this);
		if (map != null && map.size() > 0) {
			if (map.get("sid") != null) {
				getSearchaddressList();
			}
		}

	}
	
	/**
	 * Reloads saved addresses on return to this screen, so an address added or changed elsewhere
	 * appears.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Map<String, String> map = RequestManager.getCookiesMap(this);
		if (map != null && map.size() > 0) {
			if (map.get("sid") != null) {
				getSearchaddressList();
			}
		}
	}

	/**
	 * Sends the stored cookies as request headers. On success it replaces data and builds a new
	 * adapter, so each call rebuilds the list rather than appending to it.
	 */
	private void getSearchaddressList() {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.selectAddrress2,
				new BaseRequestResultListener(this, ReceivingAddressData.class) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						data = (ReceivingAddressData) requestResult;
						setAddressList();
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
				}, 0);
	}

	/**
	 * A new HistoryAddressAdapter is created on every load, which also drops any earlier
	 * selectItem highlight.
	 */
	protected void setAddressList() {
		List<ReceivingAddressInfo> infos = data.getData();
		haAdapter = new HistoryAddressAdapter(this, infos);
		lv_history_address.setAdapter(haAdapter);

	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onLeftIconClick(View v) {
		this.finish();
	}

	@Override
	public void onRightIconClick(View v) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarLeftIcon:
			finish();
			break;
		case R.id.tv_address:
			getPopupWindows();
			break;
		case R.id.atv_location_address:
			Intent intent = new Intent(this, SearchByAddress.class);
			// Passes the current city label only when it is non-blank after trimming; the search
			// screen's result comes back under REQUESTCODE2.
			if (!TextUtils.isEmpty(tv_address.getText().toString().trim())) {
				intent.putExtra("selectCityName", tv_address.getText().toString().trim());
			}
			startActivityForResult(intent, REQUESTCODE2);
			break;
		case R.id.bt_add_address:

			// Adding an address needs a session. No cookies, or cookies without "sid", open
			// LoginActivity (not for result). Otherwise AddShippingAddress is opened for result so
			// the list reloads afterwards.
			Map<String, String> map = RequestManager.getCookiesMap(this);
			if (map != null && map.size() > 0) {
				if (map.get("sid") == null) {
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}else{
					intent = new Intent(this, AddShippingAddress.class);
					startActivityForResult(intent, REQUESTCODE);
				}
			}else{
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			

			break;

		default:
			break;
		}

	}

	/**
	 * Fetches the selectable cities. The callback stores the list, then sets the label: cityName
	 * if non-empty, overridden by "请选择" when type is "isnull".
	 */
	private void getCityList() {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.startRequest(HttpServerUrl.GetCityStationList,
				new BaseRequestResultListener(this, LocationCityData.class,true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						LocationCityData data = (LocationCityData) requestResult;
						cityList = data.getData().getList();
						// For example, cityName "X" with type "isnull" first shows "X", then the
						// next check replaces it with "请选择".
						if (!TextUtils.isEmpty(cityName)) {
							tv_address.setText(cityName);
						}
						if("isnull".equals(type)){
							tv_address.setText("请选择");
						}
						return true;
					}
				}, 0);
	}
	
	/**
	 * Builds a new full-screen city popup under the title line each time it is opened. Picking row
	 * n writes cityList.get(n) into tv_address and closes the popup.
	 */
	private void getPopupWindows() {

		View popView = getLayoutInflater().inflate(R.layout.layout_popwindows_address, null, false);
		ListView lv_address = (ListView) popView.findViewById(R.id.lv_address);
		apAdapter = new AddressPopwindowsAdapter(this, cityList);
		lv_address.setAdapter(apAdapter);

		addressPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Focusable, so the popup takes key and touch input while shown.
		addressPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		addressPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 Popu'p'Window的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 启用背景颜色，点击外部区域可以dismiss
		// 没设置背景颜色时点击外部区域没反映

		addressPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_right));
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				tv_address.setText(cityList.get(position));
				
				addressPopupWindow.dismiss();
				
			}
		});
		// 设置弹出窗口
		addressPopupWindow.showAsDropDown(findViewById(R.id.title_line));
		addressPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				
			}
		});
	}
	
	/**
	 * Shows the POI results as a popup under the search bar. Tapping a POI starts a reverse
	 * geocode of its location; onGetReverseGeoCodeResult then completes the navigation.
	 */
	private void showPoiCity() {

		View popView = getLayoutInflater().inflate(R.layout.layout_popwindows_address, null, false);
		lv_poi = (ListView) popView.findViewById(R.id.lv_address);
		poiCityAdapter = new PoiCityAdapter(this, poiList);
		lv_poi.setAdapter(poiCityAdapter);
		lv_poi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The coordinates are narrowed to float for the lookup point, so only about seven
				// significant digits remain, while geoLat/geoLng below keep the double values.
				LatLng ptCenter = new LatLng((Float.valueOf((float) poiList.get(position).location.latitude)), (Float.valueOf((float) poiList.get(position).location.longitude)));
				// 反Geo搜索
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
				
				// Stored for the reverse-geocode callback, which does not read coordinates from
				// its result.
				geoLat = poiList.get(position).location.latitude;
				
				geoLng = poiList.get(position).location.longitude;
				
			}
		});
		
		addressPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addressPopupWindow.setOutsideTouchable(true);
		// 设置点击弹窗外部时，其他控件不可操作
		addressPopupWindow.setFocusable(true);
		// Lets the popup take soft-keyboard input; the same input settings are applied again after
		// it is shown.
		addressPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		addressPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		addressPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 启用背景颜色，点击外部区域可以dismiss
		// 没设置背景颜色时点击外部区域没反映

		addressPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_right));
		// 设置弹出窗口
		addressPopupWindow.showAsDropDown(findViewById(R.id.rl_search));
		addressPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		addressPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		addressPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	//获取poi地址列表结果监听
	@Override
	public void onGetPoiResult(PoiResult result) {
		//获取POI检索结果
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// A null result and RESULT_NOT_FOUND both end here with a toast.
			CommToast.showMessage("未找到结果");
			return;
		}
		// Only NO_ERROR replaces poiList and opens the POI popup. AMBIGUOUS_KEYWORD shows the same
		// not-found toast, and any other error code does nothing.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			poiList = result.getAllPoi();
			showPoiCity();
		}else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){

			//当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "未找到结果";

			CommToast.showMessage(strInfo);
		}
	}
	//获取poi地址详情监听
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		//获取Place详情页检索结果
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			// Any error code other than NO_ERROR gives a toast; a success shows "name: address".
			CommToast.showMessage("抱歉，未找到结果");
		} else {
			CommToast.showMessage(result.getName() + ": "
					+ result.getAddress());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		

	}

	@Override
	protected void onDestroy() {
		// Both search instances are created in onCreate and released here before the base class
		// tears down.
		mPoiSearch.destroy();
		mSearch.destroy();
		super.onDestroy();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Adding an address succeeded, so the saved-address list is fetched again.
		if(requestCode == REQUESTCODE && resultCode == RESULT_OK){
			
			getSearchaddressList();

		}

		if(requestCode == REQUESTCODE2 && resultCode == RESULT_OK){

			Intent intent = new Intent(this, MainEntryActivity.class);

			intent.putExtra("intent", 1);
			// The search screen's "name" extra becomes "address"; missing "lat"/"lon" default to
			// 0.0.
			intent.putExtra("cityName", data.getStringExtra("city"));
			intent.putExtra("street", data.getStringExtra("street"));
			intent.putExtra("address", data.getStringExtra("name"));
			intent.putExtra("lat", data.getDoubleExtra("lat", 0.00));
			intent.putExtra("lon", data.getDoubleExtra("lon", 0.00));

			startActivity(intent);

			finish();

		}

		// The base class still receives every result after the two codes above are handled.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	//获取反geo地址结果监听
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A non-null, error-free result gives the city, district and formatted address; any other
		// result only shows a toast and stays on this screen.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			address = result.getAddress();
			ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
			city = addressDetail.city;
			street = addressDetail.district;
			Intent intent = new Intent(LocationAddressActivity.this,
					MainEntryActivity.class);
			intent.putExtra("intent", 1);
			intent.putExtra("cityName", city);
			intent.putExtra("street", street);
			intent.putExtra("address", address);
			intent.putExtra("lat",geoLat);
			intent.putExtra("lon",geoLng);
			startActivity(intent);
			finish();
		}else{
			CommToast.showMessage("抱歉，未能找到结果");
		}
	}


}
