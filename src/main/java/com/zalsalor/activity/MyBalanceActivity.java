/*
 * Shows the user's balance and links to balance details, recharge and the pay-password page. It
 * extends Activity directly, so onCreate itself sets the layout, calls initView, starts the
 * balance request and reads the hasPayPass extra. The only state it keeps is that extra, which is
 * passed on unchanged when the pay-password row is tapped.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.entity.PointData;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

public class MyBalanceActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {

	private CommonTitle commonTitle;
	private LinearLayout llPayPassword ,ll_recharge;
	private TextView myBalance ;
	private String hasPayPass;
	private LinearLayout llMain;

	public static final int REQUESTCODE = 101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since every findViewById there reads from it.
		setContentView(R.layout.activity_my_balance);
		AppManager.getAppManager().addActivity(this);
		initView();
		getBalances();
		// Read after the request starts but before any click can be handled, so the pay-password
		// row always sees it; it is null when the extra is absent.
		hasPayPass = getIntent().getStringExtra("hasPayPass");
	}

	private void initView() {
		llMain = (LinearLayout) this.findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		commonTitle = (CommonTitle) findViewById(R.id.common_title);
		commonTitle.setTitle(R.string.jc_balance);
		commonTitle.enableLeftIcon();
		commonTitle.setOnTitleIconClickListener(this);
		llPayPassword = (LinearLayout) findViewById(R.id.ll_pay_password);
		llPayPassword.setOnClickListener(this);

		myBalance = (TextView) findViewById(R.id.tv_mybalance);

		ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
		ll_recharge.setOnClickListener(this);
		// 余额明细
		findViewById(R.id.llBalanceDetail).setOnClickListener(this);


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
		case R.id.llBalanceDetail:
			startActivity(new Intent(this,BalanceDetail.class));
			break;
		case R.id.ll_recharge:
			startActivity(new Intent(this,RechargeActivity.class));

			break;
		case R.id.ll_pay_password:

			Intent intent = new Intent(this,PayPasswordActivity.class);
			intent.putExtra("hasPayPass",hasPayPass);
			startActivity(intent);
			break;
		}
	}

	private void getBalances() {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		// Asks for type 1 with the stored cookies; there is no error override, so failures use the
		// base listener's handling.
		request.startRequest(HttpServerUrl.Balance + "?type=" + 1,
				new BaseRequestResultListener(this,PointData.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						PointData pd = (PointData) requestResult;
						// A null result shows "0.0" as the balance.
						if(pd!=null){
							myBalance.setText(pd.getData());
						}else {
							myBalance.setText("0.0");
						}
						return true;
					}

				},0);

	}
}
