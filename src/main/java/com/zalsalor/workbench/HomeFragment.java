/*
 * Shows the home page of a shopping app. It finds a city and district either from the "jcAddress"
 * preferences or from a Baidu location fix, saves them, and requests the home feed for that place.
 * The feed fills a banner slideshow, four top images, eight icon buttons, a hot list and two
 * product grids; if the response has no banner, a no-data panel is shown in their place. Clicks
 * open the address picker, search, the QR scanner or other screens, and onActivityResult handles
 * scan results and address changes. createContentView must inject the views before init runs,
 * because init writes into them and may start the feed request at once.
 */
package com.zalsalor.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.CommonH5Activity;
import com.zalsalor.activity.LocationAddressActivity;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.MipcaActivityCapture;
import com.zalsalor.activity.ProductDetailsActivity;
import com.zalsalor.activity.ProductDetailsBySG;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SearchByProductActivity;
import com.zalsalor.activity.WisdomLogisticsActivity;
import com.zalsalor.adapter.HotAdapter;
import com.zalsalor.adapter.NewsAdapter;
import com.zalsalor.adapter.ProductDetailData;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.GoodsData;
import com.zalsalor.base.entity.GoodsFourInfo;
import com.zalsalor.base.entity.GoodsInfo;
import com.zalsalor.base.entity.GoodsNewInfo;
import com.zalsalor.base.entity.GoodsOneInfo;
import com.zalsalor.base.entity.GoodsThreeInfo;
import com.zalsalor.base.entity.GoodsTwoInfo;
import com.zalsalor.base.entity.HotClassifyData;
import com.zalsalor.base.fragment.BaseFragment;
import com.zalsalor.base.utils.DensityUtils;
import com.zalsalor.base.view.NoScrollGridView;
import com.zalsalor.base.view.NoScrollListView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.entry.view.SlideShowView;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.supermarket.SuperMarketActivity;
import com.zalsalor.zxing.view.AppConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the page and also as the click listener for every view registered in init. The fields
 * below are shared by the location callback, the feed request and the click handlers.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = HomeFragment.class.getSimpleName();

	@ViewInject(R.id.mScrollView)
	ScrollView mScrollView;

	@ViewInject(R.id.llMain)
	private LinearLayout llMain;

	@ViewInject(R.id.ll_topSearch)
	LinearLayout ll_topSearch;

	@ViewInject(R.id.slideshowView)
	private SlideShowView slideshowView;
	public static List<String> urls;

	@ViewInject(R.id.lv_middle)
	private NoScrollListView lv_middle;

	@ViewInject(R.id.gv_new_product)
	private NoScrollGridView gv_new_product;
	@ViewInject(R.id.gv_recommend_product)
	private NoScrollGridView gv_recommend_product;

	private HotAdapter hotAdapter;

	private NewsAdapter newsAdapter;
	private NewsAdapter recommendAdapter;

	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;

	@ViewInject(R.id.tv_cityTV)
	TextView cityTV;

	@ViewInject(R.id.btn_change_address)
	Button btn_change_address;

	@ViewInject(R.id.ll_nodata)
	LinearLayout ll_nodata;

	/**
	 * Created in init with mListener attached; getAddress configures and starts it, and both the
	 * listener and onDestroyView stop it.
	 */
	private LocationClient mlocation;
	/**
	 * Start empty so the isEmpty checks read them as unknown. getHomeGoods overwrites them with
	 * their URL-encoded form, and that encoded text is what later goes into the scan lookup URL.
	 */
	private String lcCity = "";
	private String lcDistrict = "";
	/**
	 * Shown in addressTV and stored under the "district" key. Coordinates are kept as strings,
	 * e.g. 39.9 is stored as "39.9".
	 */
	private String lcDetailAddress;
	private String latitude;
	private String longitude;
	GoodsData data;
	GoodsInfo info;
	List<GoodsOneInfo> oneInfos;
	List<GoodsTwoInfo> twoInfos;
	List<GoodsThreeInfo> threeInfos;
	List<GoodsFourInfo> fourInfos;
	private List<GoodsNewInfo> appgoods3f;
	private List<GoodsNewInfo> appgoods4f;
	int size;
	/**
	 * Screen size in pixels. It is assigned in createContentView after init returns, so both
	 * values are 0 while init runs; the no-data panel sizes itself from them.
	 */
	private int width;
	private int height;
	int type;
	int catId;
	int sortType;
	int lastId;
	String keyword;
	String sortColumn;
	/**
	 * Request code for the address screen opened by btn_change_address; an OK result reloads the
	 * feed.
	 */
	public static final int REQUESTCODE = 101;
	/**
	 * Used both by the scanner and by the address screen opened from ll_address; onActivityResult
	 * reads any OK result under this code as a scan result.
	 */
	public static final int REQUESTCODE2 = 102;
	String city;
	String street;
	String address;
	Double geoLat;
	Double geoLng;
	@ViewInject(R.id.tv_loaction)
	TextView addressTV;

	@ViewInject(R.id.two_dimension_code)
	TextView two_dimension_code;

	@ViewInject(R.id.iv_home_button1)
	ImageView btnIV1;
	@ViewInject(R.id.tv_home_button1)
	TextView btnTV1;

	@ViewInject(R.id.iv_home_button2)
	ImageView btnIV2;
	@ViewInject(R.id.tv_home_button2)
	TextView btnTV2;

	@ViewInject(R.id.iv_home_button3)
	ImageView btnIV3;
	@ViewInject(R.id.tv_home_button3)
	TextView btnTV3;

	@ViewInject(R.id.iv_home_button4)
	ImageView btnIV4;
	@ViewInject(R.id.tv_home_button4)
	TextView btnTV4;

	@ViewInject(R.id.iv_home_button5)
	ImageView btnIV5;
	@ViewInject(R.id.tv_home_button5)
	TextView btnTV5;

	@ViewInject(R.id.iv_home_button6)
	ImageView btnIV6;
	@ViewInject(R.id.tv_home_button6)
	TextView btnTV6;

	@ViewInject(R.id.iv_home_button7)
	ImageView btnIV7;
	@ViewInject(R.id.tv_home_button7)
	TextView btnTV7;

	@ViewInject(R.id.iv_home_button8)
	ImageView btnIV8;
	@ViewInject(R.id.tv_home_button8)
	TextView btnTV8;

	@ViewInject(R.id.iv_home_top1)
	ImageView top1;

	@ViewInject(R.id.iv_home_top2)
	ImageView top2;

	@ViewInject(R.id.iv_home_top3)
	ImageView top3;

	@ViewInject(R.id.iv_home_top4)
	ImageView top4;

	/**
	 * Static, so every instance shares it; it is reassigned to the same "jcAddress" file wherever
	 * an editor is needed.
	 */
	public static SharedPreferences sp;
    private SharedPreferences.Editor editor;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		// Injection has to come before init, since init sets listeners on the injected fields and
		// writes text into them.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_fragment, null);
		ViewUtils.inject(this, view);
		init(view);

		WindowManager wm = this.getActivity().getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// The banner height is width*11/32 in integer pixels: a 1080 px wide screen gives 11880/32
		// = 371.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, width* 11/32);
		slideshowView.setLayoutParams(ll);

		// Each top image is half the width left after a 24 dp margin, and its height is that half
		// times 71/148, worked left to right in integers. If dp2px returns 72 on a 1080 px screen:
		// (1080-72)/2 = 504, and 504*71/148 = 241.
		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams((width- DensityUtils.dp2px(getActivity(),24f))/2,(width- DensityUtils.dp2px(getActivity(),24f))/2*71/148);
		top1.setLayoutParams(ll2);
		top2.setLayoutParams(ll2);
		top3.setLayoutParams(ll2);
		top4.setLayoutParams(ll2);

		// Returns to the top so the page opens on the banner.
		mScrollView.smoothScrollTo(0, 0);
		return view;
	}

	@Override
	public void recycle() {

	}

	@Override
	public void setParams(Map<?, ?> params) {

	}

	/**
	 * Wires the location client, then picks an address source. A saved city is shown and used to
	 * fetch the feed at once; with no saved city, a location fix is started and its listener does
	 * the fetch. Click listeners are set last in both cases.
	 */
	private void init(View view) {
		btn_change_address = (Button) view.findViewById(R.id.btn_change_address);
		btn_change_address.setOnClickListener(this);
		mlocation = new LocationClient(getActivity());
		mlocation.registerLocationListener(mListener);

		sp = getActivity().getSharedPreferences("jcAddress", Context.MODE_PRIVATE);
        // Keys are paired the same way by every writer: "street" holds the district and "district"
        // holds the detail address. Keep init, mListener and getHomeGoods in step if one changes.
        String cityName = sp.getString("cityName", "");
        if (!TextUtils.isEmpty(cityName)) {
            lcCity = sp.getString("cityName", "");
    		lcDistrict = sp.getString("street", "");
    		lcDetailAddress = sp.getString("district", "");
    		latitude = sp.getString("latitude", "");
    		longitude = sp.getString("longitude", "");

    		cityTV.setText(lcCity);
    		addressTV.setText(lcDetailAddress);
    		if(!"".equals(lcCity)){
        		getHomeGoods();
        	}
        }else{

		//获取地理位置
        getAddress();
        }

		ll_address.setOnClickListener(this);
		btnIV1.setOnClickListener(this);
		btnIV2.setOnClickListener(this);
		btnIV3.setOnClickListener(this);
		btnIV4.setOnClickListener(this);
		btnIV5.setOnClickListener(this);
		btnIV6.setOnClickListener(this);
		btnIV7.setOnClickListener(this);
		btnIV8.setOnClickListener(this);
		ll_topSearch.setOnClickListener(this);
		two_dimension_code.setOnClickListener(this);
	}

	/**
	 * The three fix types (GPS, network, offline) copy city, district, address and coordinates
	 * into the fields and onto the labels. The three error types show a toast, write the failure
	 * text "定位失败" into both labels and swap the scroll view for the no-data panel. Any other type
	 * changes nothing in this first block.
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location.getLocType() == BDLocation.TypeGpsLocation) {

				lcCity = location.getCity();
				lcDistrict = location.getDistrict();
				lcDetailAddress = location.getAddrStr();
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				cityTV.setText(lcCity);

				addressTV.setText(lcDetailAddress);

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

				lcCity = location.getCity();
				lcDistrict = location.getDistrict();
				lcDetailAddress = location.getAddrStr();
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				cityTV.setText(lcCity);

				addressTV.setText(lcDetailAddress);
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				lcCity = location.getCity();
				lcDistrict = location.getDistrict();
				lcDetailAddress = location.getAddrStr();
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				cityTV.setText(lcCity);

				addressTV.setText(lcDetailAddress);
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				CommToast.showMessage(R.string.location_error);
				cityTV.setText("定位失败");
				addressTV.setText("定位失败");
				mScrollView.setVisibility(View.GONE);
				ll_nodata.setVisibility(View.VISIBLE);
				// The panel height is the screen height minus a fixed 246 px, e.g. 1920 - 156 - 90
				// = 1674.
				LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width, height-156-90);
				ll_nodata.setLayoutParams(noParams);
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				CommToast.showMessage(R.string.location_error);
				cityTV.setText("定位失败");
				addressTV.setText("定位失败");
				mScrollView.setVisibility(View.GONE);
				ll_nodata.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width, height-156-90);
				ll_nodata.setLayoutParams(noParams);
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				CommToast.showMessage(R.string.location_error);
				cityTV.setText("定位失败");
				addressTV.setText("定位失败");
				mScrollView.setVisibility(View.GONE);
				ll_nodata.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width, height-156-90);
				ll_nodata.setLayoutParams(noParams);
			}
            // Runs after every report type, but only a non-empty city is saved and fetched. A
            // failed first fix leaves lcCity empty, so the no-data panel stays, and a fix without
            // a city name also stops here.
            if (!TextUtils.isEmpty(lcCity)) {
                sp = getActivity().getSharedPreferences("jcAddress", Context.MODE_PRIVATE);
                editor = sp.edit();
                // 更改默认城市的城市名称和详细地址
                editor.putString("cityName", lcCity);
                editor.putString("street", lcDistrict);
                editor.putString("district", lcDetailAddress);
                editor.putString("latitude", String.valueOf(latitude));
                editor.putString("longitude", String.valueOf(longitude));
                editor.commit();
                getHomeGoods();
            }
			// Stopping after the first report turns the periodic request set in getAddress into a
			// single fix.
			if (mlocation != null) {
				// 停止定位
				mlocation.stop();
			}

		}
	};

	/**
	 * 获取定位地址
	 */
	private void getAddress() {
		// Asks for high-accuracy fixes with address details in bd09ll coordinates, repeated every
		// 10000 ms. The listener stops the client after its first report.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(10000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mlocation.setLocOption(option);
		mlocation.start();
	}

	/**
	 * Reads a cached response for the home feed URL without a network request, then applies the
	 * same banner check as getHomeGoods. lcCity and lcDistrict go into this URL as they stand.
	 */
	private void loadHomeGoods() {
		IRequestResult requestResult = RequestManager.getCacheEntity(HttpServerUrl.HomeGood + "?city=" + lcCity
				+ "&street=" + lcDistrict + "&paramType=" + "appbanner,app1F,btn,app3F,appgoods3F,appgoods4F", null, GoodsData.class);
		if (null != requestResult && requestResult instanceof HotClassifyData) {
			data = (GoodsData) requestResult;
			GoodsInfo goodsInfo = data.getData();
			List<GoodsOneInfo> list = goodsInfo.getAppbanner();
			if(list!=null){
				mScrollView.setVisibility(View.VISIBLE);
				ll_nodata.setVisibility(View.GONE);
				ll_topSearch.setEnabled(true);
				two_dimension_code.setEnabled(true);
				initView();
			}else{
				mScrollView.setVisibility(View.GONE);
				ll_nodata.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width, height-156-90);
				ll_nodata.setLayoutParams(noParams);
				ll_topSearch.setEnabled(false);
				two_dimension_code.setEnabled(false);
			}

		}
	}

	/**
	 * 首页信息接口
	 */
	private void getHomeGoods() {
		// Extras on the hosting activity's intent take priority over the current location and are
		// saved with the same key pairing as in init. This happens on every call while the
		// "cityName" extra is present; a missing "lat" or "lon" becomes "0.0".
		if(this.getActivity().getIntent().getStringExtra("cityName")!=null){
			lcCity = this.getActivity().getIntent().getStringExtra("cityName");
			lcDistrict = this.getActivity().getIntent().getStringExtra("street");
			address = this.getActivity().getIntent().getStringExtra("address");
			latitude = String.valueOf(this.getActivity().getIntent().getDoubleExtra("lat", 0));
			longitude = String.valueOf(this.getActivity().getIntent().getDoubleExtra("lon", 0));
			cityTV.setText(lcCity);
			// District and address are joined with no separator between them.
			addressTV.setText(lcDistrict+address);
			sp = getActivity().getSharedPreferences("jcAddress", Context.MODE_PRIVATE);
			editor = sp.edit();
			// 更改默认城市的城市名称和详细地址
			editor.putString("cityName", lcCity);
			editor.putString("street", lcDistrict);
			editor.putString("district", address);
			editor.putString("latitude", String.valueOf(latitude));
			editor.putString("longitude", String.valueOf(longitude));
			editor.commit();
		}
		// Overwrites the fields with their encoded form, e.g. "New York" becomes "New+York", so
		// any later reader of lcCity or lcDistrict sees the encoded text.
		try {
			lcCity = URLEncoder.encode(lcCity,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			lcDistrict = URLEncoder.encode(lcDistrict,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Asks for all six feed sections in one call. initView maps appbanner to the slideshow,
		// app1F to the top images, btn to the eight buttons, app3F to the hot list, and appgoods3F
		// and appgoods4F to the two grids.
		RequestManager.getRequest(this.getActivity()).startRequest(
				HttpServerUrl.HomeGood + "?city=" + lcCity + "&street=" + lcDistrict
						+"&paramType=" + "appbanner,app1F,btn,app3F,appgoods3F,appgoods4F",  new BaseRequestResultListener(getActivity(), GoodsData.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						data = (GoodsData) requestResult;
						GoodsInfo goodsInfo = data.getData();
						List<GoodsOneInfo> list = goodsInfo.getAppbanner();
						// A null banner list marks an empty feed. The page is hidden, and search
						// and scan stay disabled until a later response has a banner.
						if(list!=null){
							mScrollView.setVisibility(View.VISIBLE);
							ll_nodata.setVisibility(View.GONE);
							ll_topSearch.setEnabled(true);
							two_dimension_code.setEnabled(true);
							initView();
						}else{
							mScrollView.setVisibility(View.GONE);
							ll_nodata.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width, height-156-90);
							ll_nodata.setLayoutParams(noParams);
							ll_topSearch.setEnabled(false);
							two_dimension_code.setEnabled(false);
						}

						return true;
					}

					// Hands off to the base listener's error handling only.
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
				});
	}

	/**
	 * Copies the six sections out of data, which must already hold a response. Each section is
	 * applied only when its list is non-empty.
	 */
	protected void initView() {
		info = data.getData();
		oneInfos = info.getAppbanner();
		twoInfos = info.getApp1F();
		threeInfos = info.getBtn();
		fourInfos = info.getApp3F();
		appgoods3f = info.getAppgoods3F();
		appgoods4f = info.getAppgoods4F();

		// A non-empty app1F list fills top1 to top4 from entries 0 to 3 in order, showing
		// default_fourimg until each image loads.
		if(twoInfos.size()>0){
			RequestManager.getImageRequest(getActivity()).startImageRequest(twoInfos.get(0).getImg_url(), top1, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_fourimg));

			RequestManager.getImageRequest(getActivity()).startImageRequest(twoInfos.get(1).getImg_url(), top2, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_fourimg));

			RequestManager.getImageRequest(getActivity()).startImageRequest(twoInfos.get(2).getImg_url(), top3, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_fourimg));

			RequestManager.getImageRequest(getActivity()).startImageRequest(twoInfos.get(3).getImg_url(), top4, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_fourimg));
		}

		// Entries 0 to 7 of btn pair with buttons 1 to 8 by position: the image goes into btnIVn
		// and the title into btnTVn.
		if(threeInfos.size()>0){
			RequestManager.getImageRequest(getActivity()).startImageRequest(threeInfos.get(0).getImg_url(), btnIV1, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_goods));
			btnTV1.setText(threeInfos.get(0).getTitle());
			RequestManager.getImageRequest(getActivity()).startImageRequest(threeInfos.get(1).getImg_url(), btnIV2, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_goods));
			btnTV2.setText(threeInfos.get(1).getTitle());
			RequestManager.getImageRequest(getActivity()).startImageRequest(threeInfos.get(2).getImg_url(), btnIV3, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_goods));
			btnTV3.setText(threeInfos.get(2).getTitle());
			RequestManager.getImageRequest(getActivity()).startImageRequest(threeInfos.get(3).getImg_url(), btnIV4, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_goods));
			btnTV4.setText(threeInfos.get(3).getTitle());
			RequestManager.getImageRequest(getActivity()).startImageRequest(threeInfos.get(4).getImg_url(), btnIV5, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_goods));
			btnTV5.setText(threeInfos.get(4).getTitle());
			RequestManager.getImageRequest(getActivity()).startImageRequest(threeInfos.get(5).getImg_url(), btnIV6, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_goods));
			btnTV6.setText(threeInfos.get(5).getTitle());
			RequestManager.getImageRequest(getActivity()).startImageRequest(threeInfos.get(6).getImg_url(), btnIV7, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_goods));
			btnTV7.setText(threeInfos.get(6).getTitle());
			RequestManager.getImageRequest(getActivity()).startImageRequest(threeInfos.get(7).getImg_url(), btnIV8, BaseRequest.getDefaultImageOptions(
					getActivity(), R.drawable.default_goods));
			btnTV8.setText(threeInfos.get(7).getTitle());
		}
		// app3F rows are shown in the hot list; without entries, the list keeps whatever adapter
		// it had.
		if (fourInfos.size() > 0) {
			hotAdapter = new HotAdapter(getActivity(), fourInfos);
			lv_middle.setAdapter(hotAdapter);
		}

		if(appgoods3f.size()>0){
			newsAdapter = new NewsAdapter(getActivity(), appgoods3f);
			gv_new_product.setAdapter(newsAdapter);
			// Tapping a product opens its details with type 0 and the goods, stock and store ids
			// of that item; the recommend grid below does the same.
			gv_new_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					GoodsNewInfo info = (GoodsNewInfo) parent.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("goodsId", info.getGoodsId());
					intent.putExtra("stockId", info.getStockId());
					intent.putExtra("storeId", info.getStoreid());
					startActivity(intent);
				}
			});
		}

		if (appgoods4f.size() > 0) {
			recommendAdapter = new NewsAdapter(getActivity(), appgoods4f);
			gv_recommend_product.setAdapter(recommendAdapter);
			gv_recommend_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					GoodsNewInfo info = (GoodsNewInfo) parent.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("goodsId", info.getGoodsId());
					intent.putExtra("stockId", info.getStockId());
					intent.putExtra("storeId", info.getStoreid());
					startActivity(intent);
				}
			});
		}
		// Banner URLs are collected in list order, so the slideshow follows the order of the
		// response.
		if(oneInfos.size()>0){
			List<String> imageUris=new ArrayList<String>();
			for(int i=0;i<oneInfos.size();i++){
				imageUris.add(oneInfos.get(i).getImg_url());
			}
			slideshowView.setImageUris(imageUris);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels pending requests filed under TAG so their callbacks no longer reach this page's
		// views.
		RequestManager.cancelRequestByTag(TAG);
		// A fix that has not come yet no longer reaches the destroyed views; a new view locates
		// again from init.
		if (mlocation != null) {
			mlocation.stop();
		}
	}

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. The eight icon buttons respond only through their images, since
		// btnIV1 to btnIV8 are the ones given this listener.
		switch (v.getId()) {
		case R.id.btn_change_address:
			// When the city label is empty, type "isnull" is sent in place of cityName.
			Intent caintent = new Intent(getActivity(), LocationAddressActivity.class);
			caintent.putExtra("city", city);
			caintent.putExtra("address", address);
			String cityName = cityTV.getText().toString().trim();
			if (!TextUtils.isEmpty(cityName)) {
				caintent.putExtra("cityName", cityName);
			} else {
				caintent.putExtra("type", "isnull");
			}
			startActivityForResult(caintent, REQUESTCODE);
			break;

		case R.id.ll_address:
			Intent addressIntent = new Intent(getActivity(), LocationAddressActivity.class);
			addressIntent.putExtra("city", city);
			addressIntent.putExtra("address", address);
			// Same extras as btn_change_address, but under REQUESTCODE2, so the result is handled
			// by the scan branch of onActivityResult.
			String cityName1 = cityTV.getText().toString().trim();
			if (!TextUtils.isEmpty(cityName1)) {
				addressIntent.putExtra("cityName", cityName1);
			} else {
				addressIntent.putExtra("type", "isnull");
			}
			startActivityForResult(addressIntent, REQUESTCODE2);
			break;

		// Search receives the label texts, which are the decoded display names rather than the
		// encoded fields.
		case R.id.ll_topSearch:

			Intent searchIntent = new Intent(getActivity(), SearchByProductActivity.class);
			searchIntent.putExtra("type", 0);
			searchIntent.putExtra("city", cityTV.getText().toString().trim());
			searchIntent.putExtra("street", addressTV.getText().toString().trim());
			startActivity(searchIntent);

			break;
		// The scanner's result comes back under REQUESTCODE2 with its text in the bundle.
		case R.id.two_dimension_code:
			Intent mipIntent = new Intent(getActivity(), MipcaActivityCapture.class);
			mipIntent.putExtra("type", "home");
			startActivityForResult(mipIntent, REQUESTCODE2);
			break;
		case R.id.iv_home_button1:
			startActivity(new Intent(this.getActivity(), SuperMarketActivity.class));
			break;
		case R.id.iv_home_button2:
			// Buttons 2 and 5 to 8 only show the toast "暂未开通此功能" (this feature is not open yet).
			CommToast.showMessage("暂未开通此功能");
			break;
		case R.id.iv_home_button3:
			Intent intentbyh5 = new Intent(getActivity(), CommonH5Activity.class);
			intentbyh5.putExtra("type", "0");
			intentbyh5.putExtra("url", HttpServerUrl.PeopleService);
			startActivity(intentbyh5);
			break;
		case R.id.iv_home_button4:
			// Opens logistics only when the cookie map exists, is non-empty and has a "sid" entry;
			// every other case goes to login.
			Map<String, String> map = RequestManager.getCookiesMap(getActivity());
			if (map != null && map.size() > 0) {
				if (map.get("sid") == null) {
					Intent intents = new Intent(getActivity(), LoginActivity.class);
					startActivity(intents);
				} else {
					startActivity(new Intent(getActivity(), WisdomLogisticsActivity.class));
				}
			} else {
				Intent intents = new Intent(getActivity(), LoginActivity.class);
				startActivity(intents);
			}

			break;
		case R.id.iv_home_button5:
			CommToast.showMessage("暂未开通此功能");
			break;
		case R.id.iv_home_button6:
			CommToast.showMessage("暂未开通此功能");
			break;
		case R.id.iv_home_button7:
			CommToast.showMessage("暂未开通此功能");
			break;
		case R.id.iv_home_button8:
			CommToast.showMessage("暂未开通此功能");
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		if (requestCode == REQUESTCODE2 && resultCode == Activity.RESULT_OK) {// 回调的结果码resultCode=-1
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String info = bundle.getString(AppConstants.TAG_BUNDLEKEY_SCAN_RESULT);
				if (info.contains("http://") && "http://".equals(info.subSequence(0, 7))) {
					Uri uri = Uri.parse(info);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} else {
					IBusinessRequest businessRequest = RequestManager.getRequest(getActivity());
					businessRequest.addHeads(RequestManager.getCookiesMap(getActivity()));
					businessRequest.startRequest(HttpServerUrl.CatgoryGoodsDetail + "?globalNo=" + info+"&city="+lcCity+"&street="+lcDistrict,
							new BaseRequestResultListener(getActivity(), ProductDetailData.class, true) {
								public boolean onRequestSuccess(IRequestResult requestResult) {
									ProductDetailData pdd = (ProductDetailData) requestResult;
									Intent intent = new Intent(getActivity(), ProductDetailsBySG.class);
									intent.putExtra("goodsId", pdd.getData().getGoodsId());
									startActivity(intent);
									return true;
								}
							}, 0);
				}
			}
		}
		// The returned data is not read here. getHomeGoods takes the location from the hosting
		// activity's intent extras, or else from the current fields.
		if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {// 回调的结果码resultCode=-1
			getHomeGoods();
		}
		// Passes every result on to the base class after this fragment's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
