package com.zalsalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.AliPayOrderData;
import com.zalsalor.base.entity.AliPayOrderInfo;
import com.zalsalor.base.entity.WxPayData;
import com.zalsalor.base.entity.WxPayInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

/**
 * 余额充值：输入金额，选择支付宝或微信支付，支付成功后余额到账
 */
public class RechargeActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {

	private EditText mPriceET;
	private ImageView mAlipayIV, mWxpayIV;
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
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		if (mAlipay) {
			request.startRequest(HttpServerUrl.AlipayOrder + "?money=" + money, new BaseRequestResultListener(this, AliPayOrderData.class, true) {
				@Override
				public boolean onRequestSuccess(IRequestResult requestResult) {
					final AliPayOrderInfo info = ((AliPayOrderData) requestResult).getData();
					new Thread(new Runnable() {
						@Override
						public void run() {
							final String result = new PayTask(RechargeActivity.this).pay(info.getOrderInfo(), true);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (result.contains("resultStatus={9000}")) {
										callBack(info.getTradeNo());
									} else {
										CommToast.showMessage("充值未完成");
									}
								}
							});
						}
					}).start();
					return true;
				}
			});
		} else {
			request.startRequest(HttpServerUrl.WxPay + "?money=" + money, new BaseRequestResultListener(this, WxPayData.class, true) {
				@Override
				public boolean onRequestSuccess(IRequestResult requestResult) {
					WxPayInfo info = ((WxPayData) requestResult).getData();
					PayReq req = new PayReq();
					req.appId = info.getAppId();
					req.partnerId = info.getPartnerId();
					req.prepayId = info.getPrepayId();
					req.nonceStr = info.getNonceStr();
					req.timeStamp = info.getTimeStamp();
					req.packageValue = info.getPackageValue();
					req.sign = info.getSign();
					IWXAPI.createWXAPI(RechargeActivity.this, info.getAppId()).sendReq(req, new IWXAPI.OnPayResp() {
						@Override
						public void onResp(int errCode) {
							if (errCode == 0) {
								rechargeSuccess();
							} else {
								CommToast.showMessage("充值未完成");
							}
						}
					});
					return true;
				}
			});
		}
	}

	/** 支付宝充值成功后回调更新 */
	private void callBack(String tradeNo) {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.AlipayCallBack + "?tradeNo=" + tradeNo, new BaseRequestResultListener(this) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				rechargeSuccess();
				return true;
			}
		}, 0);
	}

	private void rechargeSuccess() {
		CommToast.showMessage("充值成功");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {
	}
}
