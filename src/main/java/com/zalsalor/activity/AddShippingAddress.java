/*
 * Screen for adding a shipping address. The location is picked in SearchByAddress, and its result
 * fills province, city, district, place name and coordinates. Confirm checks the fields, then
 * posts them with the session cookies; on success it returns RESULT_OK and closes. An AMap
 * location callback and a Runnable check can also update the area text or stop location updates.
 */
package com.zalsalor.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.LocationClient;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.Map;

public class AddShippingAddress extends BaseActivity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener,AMapLocationListener,Runnable{
	private CommonTitle common_title;
	private EditText et_name;
	private EditText et_mobile;
	private EditText et_address;
	private Button confirm;
	private CheckBox rb_default;
	/**
	 * "1" when the default checkbox is ticked, "0" otherwise; set on each confirm.
	 */
	private String status;
	private TextView areaTV;//选择省份和市
	private LinearLayout ll_addship_address;
	private LinearLayout areaLL;
	/**
	 * Request code checked in onActivityResult for an area result that only sets the area text.
	 */
	int CHECK_AREA_CODE = 103;
	
	Double geoLat;//纬度
	Double geoLng;//经度
	String province;
	String city;
	private LocationClient mlocation;
	private LocationManagerProxy locationManager;
	private AMapLocation aMapLocation;
	
	/**
	 * Filled from the SearchByAddress result and sent with the add request.
	 */
	private String lcProvince;
	private String lcCity;
	private String lcDistrict;
	private String names;
	private Double longitude;
	private Double latitude;
	/**
	 * Request code for SearchByAddress, whose result fills the location fields.
	 */
	public static final int REQUESTCODE = 101;
	String address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the app-wide AppManager.
		AppManager.getAppManager().addActivity(this);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_shipping_address);
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTitle(R.string.add_shipping_address);
		common_title.enableLeftIcon();
		common_title.setOnTitleIconClickListener(this);
		rb_default = (CheckBox) findViewById(R.id.rb_default);
		et_name = (EditText) findViewById(R.id.addship_name);
		et_mobile = (EditText) findViewById(R.id.addship_mobile);
		et_address = (EditText) findViewById(R.id.addship_address);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		areaTV = (TextView) findViewById(R.id.tv_addship_address);
		ll_addship_address = (LinearLayout) findViewById(R.id.ll_addship_address);
		ll_addship_address.setOnClickListener(this);
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_addship_address:
			Intent intent = new Intent(AddShippingAddress.this,SearchByAddress.class);
			startActivityForResult(intent, REQUESTCODE);
			break;
		case R.id.confirm:
			if(rb_default.isChecked()){
				status = "1";
			}else{
				status = "0";
			}
			// Checks run in order: name, mobile, chosen location, then address. The first failing
			// check shows a toast, and break leaves onClick without sending anything.
			if(TextUtils.isEmpty(et_name.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "收货人名称不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(et_mobile.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else if("所在位置，请点击搜索定位".equals(areaTV.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "请选择所在位置", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(et_address.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "收货地址不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			IBusinessRequest request = RequestManager.getRequest(getApplicationContext());
			// Session cookies go into the request headers.
			request.addHeads(RequestManager.getCookiesMap(this));
			// The sent address is the picked place name plus the typed text. For example, "Park"
			// and "No.5" give "ParkNo.5". Coordinates are sent as strings through String.valueOf.
			request.startRequest(HttpServerUrl.addAddress, getRequestParams(et_name.getText().toString().trim(), et_mobile.getText().toString().trim(), names + et_address.getText().toString().trim() ,status,lcProvince,lcCity,lcDistrict,String.valueOf(longitude),String.valueOf(latitude)), new BaseRequestResultListener(this) {
				
				@Override
				public boolean onRequestSuccess(IRequestResult requestResult) {
					CommToast.showMessage("添加收货地址成功");
					Intent intent = new Intent();
					// RESULT_OK with an empty Intent tells the starting screen that the address
					// was added.
					setResult(RESULT_OK,intent);
					finish();
					return true;
				}
				
				@Override
				public boolean onRequestError(int errorCode, String des) {
					// Errors get the listener's default handling.
					return super.onRequestError(errorCode, des);
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the form map; the district goes under "street" and the coordinates under "lon" and
	 * "lat".
	 */
	public Map<String, String> getRequestParams(String name,String mobile,String address,String status,String lcProvince,String lcCity,String lcDistrict,String longitude,String latitude){
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("mobile", mobile);
		map.put("address", address);
		map.put("status", status);
		map.put("province", lcProvince);
		map.put("city", lcCity);
		map.put("street", lcDistrict);
		map.put("lon",longitude);
		map.put("lat",latitude);
		return map;
	}
	
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// Null-safe and clears the field, so a second call from onPause and then onDestroy does
		// nothing.
		if (locationManager != null) {
			locationManager.removeUpdates(AddShippingAddress.this);
			locationManager.destroy();
		}
		locationManager = null;
	}
	
	@Override
	protected void onPause() {
		stopLocation();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
	}
	/**
	 * The platform Location callbacks are left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A non-null fix is kept for the run() check, and its province plus city is shown as the
		// area. A null fix shows a failure message instead.
		if(location!=null){
			aMapLocation = location;
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			province = location.getProvince();
			city = location.getCity();
		    areaTV.setText(province+city);
		    areaLL.setClickable(false);
		}else {
			areaTV.setText("定位失败，请点击手动选择所在地区");
			areaLL.setClickable(true);
		}
	}

	@Override
	public void run() {
		// If no AMap fix has arrived by the time this runs, the user is told and location updates
		// stop.
		if(aMapLocation == null){
			Toast.makeText(this, "定位失败，请检查GPS或网络之后再操作", Toast.LENGTH_SHORT).show();
			stopLocation();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == CHECK_AREA_CODE && resultCode == RESULT_OK) {
			String area = data.getStringExtra("area");
			areaTV.setText(area);
		}
		if(requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			// Fields change only when a "province" extra is present; missing coordinates default
			// to 0. Example: province "P", city "C", street "S", name "N" shows "PCSN".
			if(data.getStringExtra("province") != null){
				lcProvince = data.getStringExtra("province");
				lcCity = data.getStringExtra("city");
				lcDistrict = data.getStringExtra("street");
				names = data.getStringExtra("name");
				longitude = data.getDoubleExtra("lon", 0);
				latitude = data.getDoubleExtra("lat", 0);
				areaTV.setText(lcProvince+lcCity+lcDistrict+names);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
