/*
 * Lets the user top up a balance. The amount typed into mPriceET is checked, a payment method is
 * picked by tapping one of two rows, and the confirm button passes the amount to PayUtils for
 * Alipay or WeChat Pay. The two flags mAlipay and mWxpay hold the choice and also decide which
 * tick icon is visible. The callback handed to PayUtils sets RESULT_OK and finishes the screen,
 * while the left title icon closes it without a result.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.utils.PayUtils;

/**
 * 余额充值：输入金额，选择支付宝或微信支付，支付成功后余额到账
 */
public class RechargeActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {

	private EditText mPriceET;
	private ImageView mAlipayIV, mWxpayIV;
	/**
	 * Both flags are false until a payment row is tapped; after that exactly one is true, and
	 * confirm checks this before paying.
	 */
	private boolean mAlipay, mWxpay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		AppManager.getAppManager().addActivity(this);
		CommonTitle title = (CommonTitle) findViewById(R.id.recharge_title);
		title.setTitle(R.string.recharge);
		title.enableLeftIcon();
		title.setOnTitleIconClickListener(this);
		mPriceET = (EditText) findViewById(R.id.edit_price);
		mAlipayIV = (ImageView) findViewById(R.id.iv_alipay);
		mWxpayIV = (ImageView) findViewById(R.id.iv_wxpay);
		findViewById(R.id.rl_alipay).setOnClickListener(this);
		findViewById(R.id.rl_wxpay).setOnClickListener(this);
		findViewById(R.id.recharge_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_alipay:
		case R.id.rl_wxpay:
			// Both rows share this branch: the tapped id sets one flag and the other is its
			// negation, so choosing one method clears the other.
			mAlipay = v.getId() == R.id.rl_alipay;
			mWxpay = !mAlipay;
			mAlipayIV.setVisibility(mAlipay ? View.VISIBLE : View.INVISIBLE);
			mWxpayIV.setVisibility(mWxpay ? View.VISIBLE : View.INVISIBLE);
			break;
		case R.id.recharge_confirm:
			String money = mPriceET.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				CommToast.showMessage(R.string.input_recharge_money);
			} else if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
				CommToast.showMessage(R.string.input_money_error);
			} else if (!mAlipay && !mWxpay) {
				CommToast.showMessage(R.string.please_select_payment);
			} else {
				recharge(money);
			}
			break;
		}
	}

	private void recharge(String money) {
		// Both payment paths receive this as their completion callback; it shows the
		// recharge-succeeded text, sets RESULT_OK for the caller and closes the screen.
		Runnable paid = new Runnable() {
			@Override
			public void run() {
				CommToast.showMessage("充值成功");
				setResult(RESULT_OK);
				finish();
			}
		};
		if (mAlipay) {
			// The amount is appended to the order URL as the money query parameter, together with
			// the text for a recharge that did not complete.
			PayUtils.alipay(this, HttpServerUrl.AlipayOrder + "?money=" + money, HttpServerUrl.AlipayCallBack, "充值未完成", paid);
		} else {
			PayUtils.wxpay(this, HttpServerUrl.WxPay + "?money=" + money, "充值未完成", paid);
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
