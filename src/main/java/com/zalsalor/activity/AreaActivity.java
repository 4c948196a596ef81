/*
 * Lists the sub-areas of a parent area and returns the one the user picks. The parent id and the
 * area text chosen so far arrive as extras. The list is loaded by a request with parentId, and a
 * tap returns an id plus the combined area text as RESULT_OK.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.AreaAdapter;
import com.zalsalor.base.entity.AreaData;
import com.zalsalor.base.entity.AreaInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaActivity extends Activity implements CommonTitle.OnTitleIconClickListener{
	private ListView listView;
	private CommonTitle title;
	AreaData data;
	String id;
	String province;
	private LinearLayout llMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		// A missing "id" extra makes parentId null in the request map.
		id = getIntent().getStringExtra("id");
		province = getIntent().getStringExtra("area");
		initView();
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		listView = (ListView) findViewById(R.id.lv_province);
		title = (CommonTitle) findViewById(R.id.area_title);
		title.setTitle("选择地区");
		title.enableLeftIcon();
		title.setOnTitleIconClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The returned "id" is the tapped item's parent id. The "area" text is the
				// incoming text plus the item's name: "A" and "B" give "AB".
				AreaInfo info = (AreaInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("id", info.getParentId());
				intent.putExtra("area", province + info.getProvincialCity());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		getProvince();
	}
	
	private void getProvince(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("parentId", id);
		// The listener is given AreaData.class, so the success result can be cast to AreaData.
		RequestManager.getRequest(this).startRequest(HttpServerUrl.Address,map, new BaseRequestResultListener(this, AreaData.class) {
			
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				data = (AreaData) requestResult;
				setProvince();
				return true;
			}

			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
			}
		}, 1);
	}
	
	/**
	 * Called only after a successful load, so data is set when it is read here.
	 */
	protected void setProvince(){
		List<AreaInfo> infos = data.getData();
		AreaAdapter adapter = new AreaAdapter(this, R.layout.list_area_item,
				infos);
		listView.setAdapter(adapter);
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {
		
	}

	
}
