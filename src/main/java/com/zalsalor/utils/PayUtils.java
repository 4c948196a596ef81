/*
 * Each payment is a chain of callbacks. A request fetches the order parameters from url, the
 * matching SDK is invoked with them, and its outcome decides between running paid and toasting
 * unpaid. The Alipay path adds a second server request, so paid runs only after the server
 * confirms. The WeChat path runs paid as soon as the SDK reports success.
 */
package com.zalsalor.utils;

import android.app.Activity;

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
import com.zalsalor.request.BaseRequestResultListener;

/**
 * 收银台和充值共用的支付：从url取支付参数，调起支付宝或微信支付；
 * 支付成功运行paid，未完成提示unpaid
 */
public class PayUtils {

	/** 支付宝支付，成功后用callBackUrl回调服务器确认 */
	public static void alipay(final Activity activity, String url, final String callBackUrl, final String unpaid, final Runnable paid) {
		IBusinessRequest request = RequestManager.getRequest(activity);
		// Each request in this class carries the stored cookies as headers.
		request.addHeads(RequestManager.getCookiesMap(activity));
		request.startRequest(url, new BaseRequestResultListener(activity, AliPayOrderData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				final AliPayOrderInfo info = ((AliPayOrderData) requestResult).getData();
				// 支付宝的支付是阻塞的，放到子线程
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The returned result string is inspected only on the UI thread, because a
						// toast or the confirmation request follows.
						final String result = new PayTask(activity).pay(info.getOrderInfo(), true);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only a result containing this exact status marker counts as
								// paid. Any other result shows unpaid and skips the server
								// confirmation.
								if (result.contains("resultStatus={9000}")) {
									// The trade number is appended as a tradeNo query parameter,
									// so callBackUrl is expected to carry no query of its own.
									callBack(activity, callBackUrl + "?tradeNo=" + info.getTradeNo(), paid);
								} else {
									CommToast.showMessage(unpaid);
								}
							}
						});
					}
				}).start();
				return true;
			}
		});
	}

	/**
	 * Confirms a payment with the server. paid runs only when this request succeeds and never runs
	 * from here if it fails.
	 */
	private static void callBack(Activity activity, String url, final Runnable paid) {
		IBusinessRequest request = RequestManager.getRequest(activity);
		request.addHeads(RequestManager.getCookiesMap(activity));
		request.startRequest(url, new BaseRequestResultListener(activity) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				paid.run();
				return true;
			}
		}, 0);
	}

	/** 微信支付 */
	public static void wxpay(final Activity activity, String url, final String unpaid, final Runnable paid) {
		IBusinessRequest request = RequestManager.getRequest(activity);
		request.addHeads(RequestManager.getCookiesMap(activity));
		request.startRequest(url, new BaseRequestResultListener(activity, WxPayData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				WxPayInfo info = ((WxPayData) requestResult).getData();
				// Each field is copied as the server sent it, so the SDK request is built only
				// from that answer.
				PayReq req = new PayReq();
				req.appId = info.getAppId();
				req.partnerId = info.getPartnerId();
				req.prepayId = info.getPrepayId();
				req.nonceStr = info.getNonceStr();
				req.timeStamp = info.getTimeStamp();
				req.packageValue = info.getPackageValue();
				req.sign = info.getSign();
				IWXAPI.createWXAPI(activity, info.getAppId()).sendReq(req, new IWXAPI.OnPayResp() {
					@Override
					public void onResp(int errCode) {
						// An error code of 0 counts as paid. Any other code, whatever its cause,
						// shows unpaid.
						if (errCode == 0) {
							paid.run();
						} else {
							CommToast.showMessage(unpaid);
						}
					}
				});
				return true;
			}
		});
	}
}
