/*
 * Second step of an area picker: receives a parent id and the province text, fetches the child
 * areas for that id from the server and lists them. Tapping a city opens AreaActivity for the next
 * level. When that returns RESULT_OK, its chosen area string is passed straight back as this
 * activity's own result and this screen closes, so the chain of pickers unwinds in one step.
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

public class CityActivity extends Activity implements CommonTitle.OnTitleIconClickListener{
	AreaData data;
	String id;
	private ListView listView;
	String province;
	private CommonTitle title;
	private LinearLayout llMain;
    /**
     * Request code that onActivityResult matches to recognise the reply from AreaActivity.
     */
    int CHECK_AREA_CODE = 103;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		id = getIntent().getStringExtra("id");
		province=getIntent().getStringExtra("area");
		initView();
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		llMain = (LinearLayout) findViewById(R.id.llMain);
	    FontManager.changeFonts(llMain, this);
	    
		listView = (ListView) findViewById(R.id.lv_province);
		title=(CommonTitle) findViewById(R.id.area_title);
		title.setTitle("选择城市");
		title.enableLeftIcon();
		title.setOnTitleIconClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AreaInfo ai = (AreaInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(CityActivity.this, AreaActivity.class);
				// The next level gets the tapped item's parentId, and its area text is this
				// screen's prefix with the city name appended with no separator, e.g. "Guangdong"
				// plus "Shenzhen" gives "GuangdongShenzhen".
				intent.putExtra("id", ai.getParentId());
				intent.putExtra("area", province+ai.getProvincialCity());
				startActivityForResult(intent, CHECK_AREA_CODE);
			}
		});
		getProvince();
	}

	private void getProvince() {
		Map<String, String> map = new HashMap<String, String>();
		// The server is asked for the children of the id received in the intent, and the response
		// is parsed as AreaData.
		map.put("parentId", id);
		RequestManager.getRequest(this).startRequest(HttpServerUrl.Address, map, new BaseRequestResultListener(CityActivity.this, AreaData.class) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				// Stored in the field so setProvince can read it; the list is only filled after
				// this callback runs.
				data = (AreaData) requestResult;
				setProvince();
				return true;
			}
			@Override
		    public void onError (int errorCode,String des) {
				super.onError(errorCode, des);
			}

		}, 1);
	}

	protected void setProvince() {
		List<AreaInfo> infos = data.getData();
		AreaAdapter adapter = new AreaAdapter(this, R.layout.list_area_item, infos);
		listView.setAdapter(adapter);
		
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
		
	}

	@Override
	public void onRightIconClick(View v) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHECK_AREA_CODE) {
			if (resultCode == RESULT_OK) {
				// The data parameter here shadows the AreaData field of the same name.
				String area = data.getStringExtra("area");
				Intent intent = new Intent();
				intent.putExtra("area", area);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
