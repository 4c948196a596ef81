/*
 * Checkout screen that either pays an existing order or first submits a new one. The flow hinges
 * on mOrderNo. When it is null, the screen loads the first saved shipping address and lets the
 * user pick another through SelectShippingAddress; on confirm it submits the order, which fills
 * mOrderNo and mMoney before paying. When an order number is already known, the address block is
 * hidden and confirm goes straight to payment. The user picks one of two payment methods by
 * tapping a row, and payment is handed to PayUtils with a callback that reports success and closes
 * the screen.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.AddressData;
import com.zalsalor.base.entity.AddressInfo;
import com.zalsalor.base.entity.OrderData;
import com.zalsalor.base.entity.OrderInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.utils.PayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 收银台：type 0 购物车、1 即时购；status 0 订单尚未提交(选收货地址后提交)，1 支付已有订单orderNumber；
 * info 为确认订单页已提交的订单。支付成功返回RESULT_OK
 */
public class CashierActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {

	/**
	 * Nonzero codes for the two payment methods; mPayType stays 0 until a row is tapped, and
	 * confirm treats 0 as no choice made.
	 */
	private static final int PAY_ALIPAY = 1;
	private static final int PAY_WXPAY = 2;

	private View mAddressView;
	private TextView mChooseTV, mNameTV, mMobileTV, mAreaTV;
	private LinearLayout mPeopleLL, mAreaLL;
	private ImageView mAlipayIV, mWxpayIV;
	private TextView mMoneyTV;

	private int mType;
	private String mOrderNo; // 要支付的订单号，多个用英文逗号隔开
	private double mMoney;
	private AddressInfo mAddress;
	private int mPayType;
	/**
	 * Both start empty, so the instant-buy URL still gets blank parameters if the stored location
	 * is missing or encoding fails.
	 */
	private String mCity = "", mStreet = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashier);
		AppManager.getAppManager().addActivity(this);
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setTitle("收银台");
		title.enableLeftIcon();
		title.setOnTitleIconClickListener(this);
		mAddressView = findViewById(R.id.confirm_real);
		mAddressView.setOnClickListener(this);
		mChooseTV = (TextView) findViewById(R.id.tv_order_confirm_choose);
		mPeopleLL = (LinearLayout) findViewById(R.id.ll_order_confirm_people);
		mAreaLL = (LinearLayout) findViewById(R.id.ll_order_confirm_area);
		mNameTV = (TextView) findViewById(R.id.tv_order_confirm_name);
		mMobileTV = (TextView) findViewById(R.id.tv_order_confirm_mobile);
		mAreaTV = (TextView) findViewById(R.id.tv_order_confirm_area);
		findViewById(R.id.rl_alipay).setOnClickListener(this);
		findViewById(R.id.rl_wxpay).setOnClickListener(this);
		mAlipayIV = (ImageView) findViewById(R.id.iv_alipay);
		mWxpayIV = (ImageView) findViewById(R.id.iv_wxpay);
		mMoneyTV = (TextView) findViewById(R.id.tv_cashier_order_pay);
		findViewById(R.id.bt_confirmPay).setOnClickListener(this);

		Intent intent = getIntent();
		mType = intent.getIntExtra("type", 0);
		// Fallback amount, replaced by the order's own total when an order object is passed.
		mMoney = intent.getDoubleExtra("orderMoney", 0);
		OrderInfo info = (OrderInfo) intent.getSerializableExtra("info");
		if (info != null) {
			setOrder(info);
		} else if (intent.getIntExtra("status", 0) == 1) {
			mOrderNo = intent.getStringExtra("orderNumber");
		}
		// Shown with two decimals, so 12.5 displays as ¥12.50.
		mMoneyTV.setText(String.format("¥%.2f", mMoney));
		SharedPreferences sp = getSharedPreferences("jcAddress", Activity.MODE_PRIVATE);
		try {
			// Encoded here because the values are appended as they are to the instant-buy submit
			// URL; a space, for example, becomes "+".
			mCity = URLEncoder.encode(sp.getString("cityName", ""), "UTF-8");
			mStreet = URLEncoder.encode(sp.getString("street", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 订单尚未提交时先选收货地址
		if (mOrderNo == null) {
			getAddress();
		} else {
			// Paying an existing order needs no address choice, so the address block is hidden.
			mAddressView.setVisibility(View.GONE);
		}
	}

	private void setOrder(OrderInfo info) {
		mOrderNo = info.getOrderNo();
		// parseDouble throws NumberFormatException for a non-numeric total and
		// NullPointerException for null.
		mMoney = Double.parseDouble(info.getTotalPrice());
	}

	private void getAddress() {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.selectAddrress2, new BaseRequestResultListener(this, AddressData.class) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				AddressData data = (AddressData) requestResult;
				// Only the first returned address is shown; an empty or missing list leaves the
				// choose prompt visible and mAddress null, so confirm then asks for an address.
				if (data.getData() != null && data.getData().size() > 0) {
					showAddress(data.getData().get(0));
				}
				return true;
			}
		}, 0);
	}

	private void showAddress(AddressInfo info) {
		mAddress = info;
		mChooseTV.setVisibility(View.GONE);
		mPeopleLL.setVisibility(View.VISIBLE);
		mAreaLL.setVisibility(View.VISIBLE);
		mNameTV.setText(info.getName());
		mMobileTV.setText(info.getMobile());
		mAreaTV.setText("收货地址: " + info.getProvince() + info.getCity() + info.getAddress());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 999 matches the request code used when the address picker is opened; a cancelled picker
		// leaves the current address unchanged.
		if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
			showAddress((AddressInfo) data.getExtras().getSerializable("info"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_real:
			startActivityForResult(new Intent(this, SelectShippingAddress.class), 999);
			break;
		case R.id.rl_alipay:
			choosePay(PAY_ALIPAY);
			break;
		case R.id.rl_wxpay:
			choosePay(PAY_WXPAY);
			break;
		case R.id.bt_confirmPay:
			// The checks run in order: a payment method is required first, an existing order is
			// paid without any address, and only a new order needs an address before it is
			// submitted.
			if (mPayType == 0) {
				CommToast.showMessage(R.string.please_select_payment);
			} else if (mOrderNo != null) {
				pay();
			} else if (mAddress == null) {
				CommToast.showMessage(R.string.select_shipping_address);
			} else {
				submitOrder();
			}
			break;
		}
	}

	private void choosePay(int payType) {
		mPayType = payType;
		// Only the chosen row's marker is visible; INVISIBLE keeps the layout space of the other
		// row's marker.
		mAlipayIV.setVisibility(payType == PAY_ALIPAY ? View.VISIBLE : View.INVISIBLE);
		mWxpayIV.setVisibility(payType == PAY_WXPAY ? View.VISIBLE : View.INVISIBLE);
	}

	/** 提交订单，即时购走即时购订单 */
	private void submitOrder() {
		// For example, type 1 with address id 7 appends "?addrId=7&city=...&street=..." to
		// SubmitSgOrder, while any other type sends only addrId to SubmitOrder.
		String url = mType == 1 ? HttpServerUrl.SubmitSgOrder + "?addrId=" + mAddress.getId() + "&city=" + mCity + "&street=" + mStreet
				: HttpServerUrl.SubmitOrder + "?addrId=" + mAddress.getId();
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(url, new BaseRequestResultListener(this, OrderData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				// Storing the returned order number means a later confirm tap pays this order
				// instead of submitting another one.
				setOrder(((OrderData) requestResult).getData());
				mMoneyTV.setText(String.format("¥%.2f", mMoney));
				mAddressView.setVisibility(View.GONE);
				pay();
				return true;
			}
		});
	}

	private void pay() {
		// Shows a toast, sets RESULT_OK and finishes; it is handed to PayUtils, which decides when
		// to run it.
		Runnable paid = new Runnable() {
			@Override
			public void run() {
				CommToast.showMessage("支付成功");
				setResult(RESULT_OK);
				finish();
			}
		};
		// Any nonzero type other than the first method goes to the second one; pay is reached only
		// after a method has been chosen.
		if (mPayType == PAY_ALIPAY) {
			PayUtils.alipay(this, HttpServerUrl.Alipay + "?orderNo=" + mOrderNo, HttpServerUrl.ALIPAYCALLBACK, "支付未完成", paid);
		} else {
			PayUtils.wxpay(this, HttpServerUrl.WxpayOrder + "?orderNo=" + mOrderNo, "支付未完成", paid);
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
