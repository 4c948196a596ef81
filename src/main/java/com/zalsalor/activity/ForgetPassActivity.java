/*
 * Runs the first step of password recovery: the user enters a mobile number, requests an SMS code,
 * then submits the code for checking. Both requests pass the number through the same validation
 * chain and send the type "fg" with it. A successful send starts a countdown that keeps the send
 * button disabled. A successful check hands the number and code to ForgetPassNextActivity and
 * closes this screen. The countdown state is secondsLeft, shared between the success callback and
 * the repeating Runnable.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码界面
 */
public class ForgetPassActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {
	private CommonTitle common_title;
	private LinearLayout llMain;
	private Button btSendSms;
	private EditText phoneNum;
	private EditText etCode;
	private Button btn_next;
	/**
	 * Only posts the first countdown tick; later ticks are posted on the button itself.
	 */
	private Handler mhandler = new Handler();
	/**
	 * Seconds remaining on the resend countdown; -1 until a code has been sent, then set to 60.
	 */
	private int secondsLeft = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTitle(R.string.forget_password);
		common_title.enableLeftIcon();
		common_title.setOnTitleIconClickListener(this);
		
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		phoneNum = (EditText) findViewById(R.id.forgetpass_phone);
		etCode = (EditText) findViewById(R.id.etCode);
		btSendSms = (Button) findViewById(R.id.btSendSms);
		btSendSms.setOnClickListener(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void onLeftIconClick(View v) {
		// Back goes to the login screen with the "forgetPass" flag rather than just closing, then
		// finishes this activity.
		Intent intent = new Intent(ForgetPassActivity.this, LoginActivity.class);
		intent.putExtra("intentFlag", "forgetPass");
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onRightIconClick(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btSendSms: // 发送短信
			if (TextUtils.isEmpty(phoneNum.getText().toString().trim())) {
				CommToast.showShortMessage(R.string.input_mobile_phone);
			} else if (phoneNum.getText().toString().trim().length() < 11) {
				CommToast.showShortMessage(R.string.mobile_phone_error);
			} else if (!"1".equals(phoneNum.getText().toString().trim()
					.substring(0, 1))) {
				CommToast.showShortMessage(R.string.mobile_phone_error);
			} else {

				// The send-code call passes a parameter map rather than a query string and
				// attaches no cookie headers.
				RequestManager.getRequest(ForgetPassActivity.this)
						.startRequest(
								HttpServerUrl.sendcodeUrl,
								getSendSmsRequestParams(phoneNum.getText()
										.toString().trim(), "fg"),
								new BaseRequestResultListener(
										ForgetPassActivity.this,
										BaseEntity.class, true) {

									@Override
									public boolean onRequestSuccess(
											IRequestResult requestResult) {

										CommToast.showMessage("验证码已发送至您的手机，请注意查收");
										// Countdown trace: 60 is set, the first tick one second
										// later drops it to 59 and shows "59", each later tick
										// lowers it by one, and the tick that finds 0 restores the
										// label and re-enables the button, about 61 seconds in
										// all.
										secondsLeft = 60;
										btSendSms.setEnabled(false);
										// 每秒刷新一次倒计时，结束后恢复按钮
										mhandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												// Once secondsLeft is below 1 the Runnable stops
												// reposting itself, which ends the loop.
												if(secondsLeft<1){
													btSendSms.setText("验证");
													btSendSms.setTextColor(getResources().getColor(R.color.white));
							 						btSendSms.setEnabled(true);
												}else{
													secondsLeft--;
													btSendSms.setTextColor(getResources().getColor(R.color.white));
							 						btSendSms.setText(secondsLeft+"");
							                        btSendSms.setEnabled(false);
							                        // Reposting on the button keeps each tick on the
							                        // main thread, so the view can be updated directly.
							                        btSendSms.postDelayed(this, 1000);
												}
											}
										}, 1000);
										return true;
									}

									@Override
									public boolean onRequestError(int errorCode,
											String des) {
										return super.onRequestError(errorCode,
												des);
									}

									@Override
									public void onError(int errorCode,
											String des) {
										super.onError(errorCode, des);
									}
								});
			}
			break;
		case R.id.btn_next://验证按钮
			// Same checks as the send button, plus a non-empty code; the order matters because
			// each later check relies on the earlier ones.
			if (TextUtils.isEmpty(phoneNum.getText().toString().trim())) {
				CommToast.showShortMessage(R.string.input_mobile_phone);
			} else if (phoneNum.getText().toString().trim().length() < 11) {
				CommToast.showShortMessage(R.string.mobile_phone_error);
			} else if (!"1".equals(phoneNum.getText().toString().trim()
					.substring(0, 1))) {
				CommToast.showShortMessage(R.string.mobile_phone_error);
			} else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
				CommToast.showShortMessage(R.string.input_verify_code);
			} else {

				RequestManager.getRequest(ForgetPassActivity.this)
						.startRequest(
								HttpServerUrl.checkCodeUrl,
								getCheckCodeRequestParams(phoneNum.getText()
										.toString().trim(), etCode.getText()
										.toString().trim(), "fg"),
								new BaseRequestResultListener(
										ForgetPassActivity.this,
										BaseEntity.class, true) {

									@Override
									public boolean onRequestSuccess(
											IRequestResult requestResult) {

										Intent intent = new Intent(getApplicationContext(), 
												ForgetPassNextActivity.class);
										// The trimmed number and code are passed on because the
										// next screen submits them again with the new password.
										intent.putExtra("phoneNum", phoneNum.getText().toString().trim());
										intent.putExtra("code", etCode.getText().toString().trim());
										startActivity(intent);
										ForgetPassActivity.this.finish();
										return true;
									}

									@Override
									public boolean onRequestError(int errorCode,
											String des) {
										return super.onRequestError(errorCode,
												des);
									}

									@Override
									public void onError(int errorCode,
											String des) {
										super.onError(errorCode, des);
									}
								});
			}
			break;
		default:
			break;
		}
	}

	private Map<String, String> getSendSmsRequestParams(String mobile,
			String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", type);
		return params;
	}

	public Map<String, String> getCheckCodeRequestParams(String mobile,
			String code, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("type", type);
		return params;
	}

}
