/*
 * Lets the user pick a place by typing a keyword. Each edit runs a Baidu POI search inside the
 * city shown in tv_address, and the hits fill lv_poi. Tapping a hit runs a reverse geocode, and
 * its answer goes back to the caller as the activity result. The city comes from the
 * selectCityName extra, else from the stored cityName preference, else a placeholder, and the user
 * can change it through a popup of cities fetched from the server. Fields carry state between
 * callbacks: poiList holds the latest hits, and geoLat, geoLng and name hold the tapped hit until
 * the reverse-geocode callback reads them.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.AddressPopwindowsAdapter;
import com.zalsalor.adapter.PoiCityAdapter;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.LocationCityData;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.List;

public class SearchByAddress extends Activity implements OnClickListener,
        OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    private EditText keyWordsView;
    private PopupWindow addressPopupWindow;//省市弹出框
    /**
     * Null until the getCityList response arrives; the city popup and its item clicks both read
     * it, and popup position i maps to cityList.get(i).
     */
    private List<String> cityList;
    private AddressPopwindowsAdapter apAdapter;
    private PoiCityAdapter poiCityAdapter;
    /**
     * Replaced by each successful POI search; click handlers index into it, so positions match the
     * adapter built from the same list.
     */
    private List<PoiInfo> poiList;
    private ImageView titleBarLeftIcon;
    private TextView tv_address;
    private ListView lv_poi;

    /**
     * Read from the launching intent; when non-empty it wins over the stored city once the city
     * list response is handled.
     */
    String selectCityName;
    PoiSearch mPoiSearch = null;
    GeoCoder mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);
        initView();


        AppManager.getAppManager().addActivity(SearchByAddress.this);
        // Initializes the map SDK before the GeoCoder and PoiSearch instances below are created
        // and given this activity as their listener.
        SDKInitializer.initialize(getApplication());
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // Assigned after initView has already started the city-list request, so the preset city
        // only shows if that response is delivered after onCreate returns.
        selectCityName = getIntent().getStringExtra("selectCityName");


    }

    private void initView() {
        titleBarLeftIcon = (ImageView) findViewById(R.id.titleBarLeftIcon);
        titleBarLeftIcon.setOnClickListener(this);

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        lv_poi = (ListView) findViewById(R.id.lv_address);

        keyWordsView = (EditText) findViewById(R.id.atv_location_address);

        /**
         * 延时弹出软键盘
         */
        Handler handler = new Handler();
        // Half a second after setup, toggles the soft keyboard; toggleSoftInput flips the current
        // state, so the keyboard shows only if it is hidden at that moment.
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 500);

        // Every text change starts a new city search, so typing five characters issues five
        // requests; the answers arrive in onGetPoiResult.
        keyWordsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
                // The placeholder is what getCityList shows when no passed-in or stored city
                // exists; searching is blocked until a real city is chosen, and a toast asks for
                // one.
                if ("请选择".equals(tv_address.getText().toString())) {
                    CommToast.showMessage("请选择城市");
                } else {
                    poiCitySearchOption.city(tv_address.getText().toString());
                    poiCitySearchOption.keyword(String.valueOf(s));
                    // Caps each request at 30 hits.
                    poiCitySearchOption.pageCapacity(30);
                    mPoiSearch.searchInCity(poiCitySearchOption);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs after tv_address is bound, because the response handler writes into it.
        getCityList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarLeftIcon:
                finish();
                break;

            case R.id.tv_address:
                // Each tap builds a fresh popup and replaces addressPopupWindow.
                getPopupWindows();
                break;
            default:
                break;
        }
    }

    /**
     * 获取城市列表
     */
    private void getCityList() {
        IBusinessRequest request = RequestManager.getRequest(this);
        request.startRequest(
                HttpServerUrl.GetCityStationList,
                new BaseRequestResultListener(this, LocationCityData.class, true) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        LocationCityData data = (LocationCityData) requestResult;
                        // The city names listed in the popup, in the same order as its rows.
                        cityList = data.getData().getList();

                        String city = SearchByAddress.this.
                                getApplication().
                                getSharedPreferences("jcAddress", Context.MODE_PRIVATE).
                                getString("cityName", "");
                        // City precedence is the intent extra, then cityName in the jcAddress
                        // preferences, then the placeholder; for example, with no extra but a
                        // stored city, the stored one is shown.
                        if (!TextUtils.isEmpty(selectCityName)) {
                            tv_address.setText(selectCityName);
                        } else if (!TextUtils.isEmpty(city)) {
                            tv_address.setText(city);
                        } else {
                            tv_address.setText("请选择");
                        }
                        return true;
                    }
                }, 0);
    }

    /**
     * 显示弹出框
     */
    private void getPopupWindows() {
        View popView = getLayoutInflater().inflate(
                R.layout.layout_popwindows_address, null, false);
        ListView lv_address = (ListView) popView.findViewById(R.id.lv_address);
        // Built from whatever cityList holds at the moment of the tap, which is still null if the
        // city request has not answered.
        apAdapter = new AddressPopwindowsAdapter(SearchByAddress.this, cityList);
        lv_address.setAdapter(apAdapter);

        addressPopupWindow = new PopupWindow(popView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addressPopupWindow.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件

        // 如果不设置弹出框的背景，效果是：在弹出框的外部点击无效（弹出框不消失），content外部的黑色的背景仍然是可点击的
        addressPopupWindow.setTouchInterceptor(new OnTouchListener() {
            // Returning false leaves every touch unconsumed, so it reaches the popup's normal
            // handling.
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        addressPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.arrow_right));

        // 设置弹出框点击事件
        lv_address.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The chosen name becomes the city that the next keystroke searches in; no search
                // runs until the text changes again.
                tv_address.setText(cityList.get(position));
                addressPopupWindow.dismiss();
            }
        });

        // Fills the parent and is anchored below the title line.
        addressPopupWindow.showAsDropDown(findViewById(R.id.title_line));
        addressPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * 显示弹出框
     */
    private void showPoiCity() {
        View popView = getLayoutInflater().inflate(
                R.layout.layout_popwindows_address, null, false);
        // Replaces the lv_poi reference with the popup's list, so later onGetPoiResult calls fill
        // this list instead of the one in the activity layout.
        lv_poi = (ListView) popView.findViewById(R.id.lv_address);
        poiCityAdapter = new PoiCityAdapter(SearchByAddress.this, poiList);

        lv_poi.setAdapter(poiCityAdapter);
        lv_poi.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Starts the reverse geocode for the tapped hit; the answer comes back in
                // onGetReverseGeoCodeResult, which ends the activity on success.
                LatLng ptCenter = new LatLng((float) poiList.get(position).location.latitude, (float) poiList.get(position).location.longitude);
                // 反Geo搜索
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter));

                // Set after the request is issued; the callback reads these three fields, so they
                // must be in place before it fires.
                geoLat = poiList.get(position).location.latitude;
                geoLng = poiList.get(position).location.longitude;
                name = poiList.get(position).name;
            }
        });

        addressPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addressPopupWindow.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件

        // 如果不设置弹出框的背景，效果是：在弹出框的外部点击无效（弹出框不消失），content外部的黑色的背景仍然是可点击的
        addressPopupWindow.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        addressPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.arrow_right));

        // Anchored below the search bar rather than the title line.
        addressPopupWindow.showAsDropDown(findViewById(R.id.rl_search));
        addressPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
     */
    @Override

    public void onGetPoiResult(PoiResult result) {
        // Null or not-found results leave poiList and the list untouched, so the previous hits
        // stay visible.
        if (result == null ||
                result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Each successful result swaps in a new list and a new adapter, so the click handler
            // below always indexes the list just shown.
            poiList = result.getAllPoi();

            poiCityAdapter = new PoiCityAdapter(SearchByAddress.this, poiList);
            lv_poi.setAdapter(poiCityAdapter);

            lv_poi.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Same flow as the popup list: the reverse geocode is queued first, then the
                    // tapped hit's coordinates and name are stored for its callback.
                    LatLng ptCenter = new LatLng((float) poiList.get(position).location.latitude, (float) poiList.get(position).location.longitude);
                    // 反Geo搜索
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(ptCenter));

                    geoLat = poiList.get(position).location.latitude;
                    geoLng = poiList.get(position).location.longitude;
                    name = poiList.get(position).name;
                }
            });

        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            return;
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the two search instances created in onCreate.
        mPoiSearch.destroy();
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    /**
     * Filled from the reverse-geocode answer; street holds the district, not a street name.
     */
    String province, city, street;
    /**
     * Boxed Doubles, so putExtra resolves to its Serializable overload when they are put into the
     * result intent.
     */
    Double geoLat;
    Double geoLng;
    String name;

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            // On failure the activity stays open, so the user can tap another hit.
            CommToast.showMessage("抱歉，未能找到结果");
        } else {
            ReverseGeoCodeResult.AddressComponent re = result.getAddressDetail();

            province = re.province;
            city = re.city;
            street = re.district;
            Intent intent = new Intent();
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("street", street);
            intent.putExtra("name", name);
            intent.putExtra("lat", geoLat);
            intent.putExtra("lon", geoLng);
            // The caller receives RESULT_OK with the keys province, city, street, name, lat and
            // lon, and this activity then closes.
            SearchByAddress.this.setResult(RESULT_OK, intent);
            SearchByAddress.this.finish();
        }
    }
}
