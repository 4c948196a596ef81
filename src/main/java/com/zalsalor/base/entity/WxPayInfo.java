/*
 * WeChat Pay parameters for a prepaid order: app and partner ids, prepay id, nonce, timestamp,
 * package value and signature. All are strings exposed read-only; the class only carries them and
 * computes nothing, the signature included.
 */
package com.zalsalor.base.entity;

/**
 * 微信支付信息
 */
public class WxPayInfo {

	private String appId;
	private String partnerId;
	private String prepayId; // 预支付交易单号
	private String nonceStr;
	private String timeStamp;
	private String packageValue;
	private String sign;

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
