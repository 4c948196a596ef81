/*
 * Shows the bank-card pay layout: tapping the text field empties it, and the back image closes the
 * page.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;

public class BankCardPayActivity extends Activity {
	private ImageView img_back;
	private EditText et_bankpay;
	private LinearLayout llMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bankcard_pay);
		AppManager.getAppManager().addActivity(this);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		img_back = (ImageView) findViewById(R.id.img_bankpay_back);
		et_bankpay = (EditText) findViewById(R.id.et_bankpay);
		et_bankpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Every tap on the field clears its text, not only the first one.
				et_bankpay.setText("");
			}
		});
		// 返回按钮关闭页面
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes this page; no result is set.
				finish();
			}
		});
	}

}
