/*
 * Merchant application screen: it only shows a form, and both the submit button and the back icon
 * close it without sending anything.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;

public class ApplyMerchantActivity extends Activity implements CommonTitle.OnTitleIconClickListener,
		View.OnClickListener {
	private CommonTitle title;
	private Button submit;
	private LinearLayout llMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applymerchant);
		initView();
		// Registers this screen with the app-wide AppManager.
		AppManager.getAppManager().addActivity(this);
	}
	
	private void initView(){
		llMain = (LinearLayout) findViewById(R.id.llMain);
		// Fonts are changed after setContentView, because the views must exist first.
		FontManager.changeFonts(llMain, this);
		title = (CommonTitle) findViewById(R.id.applymerchant_title);
		title.enableLeftIcon();
		title.setTitle(R.string.apply_merchant);
		title.setOnTitleIconClickListener(this);
		submit = (Button) findViewById(R.id.submit_btn);
		submit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// Submitting only closes the page.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {
		
	}

}
