/*
 * Shows a product's HTML description, passed as the "description" extra, in a WebView under a
 * title bar whose left icon closes the screen and whose right icon has no action.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;

/**
 * 产品详情描述
 */
public class ProductDetailsSecond extends Activity implements CommonTitle.OnTitleIconClickListener {
	private CommonTitle commonTitle;
	private String description;
	private LinearLayout llMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details_second);
		description=getIntent().getStringExtra("description");
		initView();
		AppManager.getAppManager().addActivity(this);
	}
	private void initView(){
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		commonTitle = (CommonTitle) findViewById(R.id.title);
		commonTitle.setTitle(R.string.product_detail);
		commonTitle.enableLeftIcon();
		commonTitle.enableRightIcon();
		commonTitle.setRightIconBgDrawable(getResources().getDrawable(R.drawable.top_title_shopping_cart_states));
		commonTitle.setOnTitleIconClickListener(this);
		WebView wb = (WebView) findViewById(R.id.wb);
		// The string is rendered as UTF-8 HTML with about:blank as its base, so relative links and
		// image paths in the description have no server to resolve against.
		wb.loadDataWithBaseURL("about:blank", description,  
                "text/html", "utf-8", null); 
	}
	@Override
	public void onLeftIconClick(View v) {
		this.finish();
	}
	@Override
	public void onRightIconClick(View v) {
		
	}
}
