/*
 * Shows the daily-deals screen: initView inflates the layout, applies fonts and the title, and
 * fills a two-entry placeholder list. onCreate then wraps that list in a BargainPriceAdapter,
 * binds it to the ListView and registers with AppManager. The back icon finishes the activity.
 */
package com.zalsalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalsalor.adapter.BargainPriceAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class BargainPriceaActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener{
	private CommonTitle common_title;
	private ListView lvProduct;
	private List<String> list;
	private BargainPriceAdapter bpAdapter;
	private LinearLayout llMain;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_bargain_price);
		  
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		
		common_title=(CommonTitle) findViewById(R.id.common_title);
		common_title.setTitle(R.string.tiantiantejia);
		common_title.enableLeftIcon();
		common_title.setOnTitleIconClickListener(this);
		
		lvProduct=(ListView) findViewById(R.id.lvProduct);
		list=new ArrayList<String>();
		list.add("1");
		list.add("1");
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// lvProduct and list are assigned only in initView, so these lines need initView to have
		// run inside super.onCreate; otherwise both would still be null here.
		bpAdapter=new BargainPriceAdapter(this, list);
		lvProduct.setAdapter(bpAdapter);
		AppManager.getAppManager().addActivity(this);
		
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

}
