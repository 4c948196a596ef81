/*
 * Phone-and-password login screen. The button handler validates the input and calls doLogin, which
 * posts "mobile" and "password" to the login URL. On success it saves the typed password in the
 * private "pass" preferences and chooses where to go from the "intentFlag" extra. The title back
 * icon and the hardware back key both go through backForIntentFlag. A "mobile" extra pre-fills the
 * user name field.
 */
package com.zalsalor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.UserData;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: LoginActivity
 * @Description: 登录界面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		CommonTitle.OnTitleIconClickListener {

	private CommonTitle common_title;
	private TextView register;
	private EditText userName;
	private EditText userPass;
	private Button login_btn;
	private TextView forgetpass;
	/**
	 * Read from the caller's Intent in initView; selects the post-login and back-navigation
	 * target.
	 */
	String intentFlag;
	String mobile;
	private LinearLayout llMain;
	public static final int REQUESTCODE = 101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册到应用程序栈
		AppManager.getAppManager().addActivity(this);
	}

	protected void initView() {
		setContentView(R.layout.activity_login);
		llMain=(LinearLayout)findViewById(R.id.llMain);
		FontManager.changeFonts(llMain,this);
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTitle(R.string.login);
		common_title.enableLeftIcon();
		common_title.setOnTitleIconClickListener(this);
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(this);
		forgetpass = (TextView) findViewById(R.id.find_password);
		forgetpass.setOnClickListener(this);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		userName = (EditText) findViewById(R.id.userName);
		userPass = (EditText) findViewById(R.id.userPass);
		// Read here rather than in onCreate, so it is only set once initView has run.
		intentFlag = this.getIntent().getStringExtra("intentFlag");
		mobile = this.getIntent().getStringExtra("mobile");
		if (!TextUtils.isEmpty(mobile)) {
			userName.setText(mobile);
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.login_btn:
			
			// Checked in order: empty, shorter than 11 characters, then first character not "1".
			// For example "12345" fails on length, "23800000000" fails on the prefix, and
			// "13800000000" passes. Longer inputs are not rejected.
			if(TextUtils.isEmpty(userName.getText().toString().trim())){
				
				CommToast.showShortMessage(R.string.input_mobile_phone);
				
			}else if (userName.getText().toString().trim().length() < 11) {
				
				CommToast.showShortMessage(R.string.mobile_phone_error);
				
			}else if (!"1".equals(this.userName.getText().toString().trim().substring(0, 1))) {
				
				CommToast.showShortMessage(R.string.mobile_phone_error);
				
			}else if(TextUtils.isEmpty(userPass.getText().toString().trim())){
				
				CommToast.showShortMessage(R.string.input_password);
				
			}else{
				
				// Both values are sent trimmed.
				doLogin(userName.getText().toString().trim(), userPass
						.getText().toString().trim());
			}
			

			break;

		case R.id.register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);

			break;
		case R.id.find_password:
			Intent intent_forgetpass = new Intent(this,
					ForgetPassActivity.class);
			startActivity(intent_forgetpass);
			
			break;
		default:
			break;

		}

	}

	/**
	 * The login request succeeds through the callback below; errors go to the base listener's
	 * handlers unchanged.
	 */
	private void doLogin(String mobile, String password) {

		RequestManager
				.getRequest(this, "")
				.startRequest(
						HttpServerUrl.loginUrl2,
						getRequestParams(mobile, password),
						new BaseRequestResultListener(this, UserData.class,
								true) {

							@Override
							public boolean onRequestSuccess(
									IRequestResult requestResult) {

								SharedPreferences sp = getSharedPreferences(
										"pass", Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = sp.edit();
								// Saves the untrimmed field text under "pwd", which can differ
								// from the trimmed value that was sent.
								edit.putString("pwd", userPass.getText()
										.toString());
								edit.commit();

								// "shopCart" opens the main screen with "intent"=2, and "my" opens
								// it with "intent"=5. "updatePass" and "register" open it with no
								// extra.
								if ("shopCart".equals(intentFlag)) {
									Intent intent = new Intent(
											LoginActivity.this,
											MainEntryActivity.class);
									intent.putExtra("intent", 2);
									LoginActivity.this.startActivity(intent);
								}

								if ("my".equals(intentFlag)) {
									Intent intent = new Intent(
											LoginActivity.this,
											MainEntryActivity.class);
									intent.putExtra("intent", 5);
									LoginActivity.this.startActivity(intent);
								}

								if ("updatePass".equals(intentFlag)) {
									Intent intent = new Intent(
											LoginActivity.this,
											MainEntryActivity.class);
								
									LoginActivity.this.startActivity(intent);
								}

								// Only "register" keeps this screen open after starting the main
								// screen. Every other flag, including null, reaches finish.
								if ("register".equals(intentFlag)) {
									Intent intent = new Intent(
											LoginActivity.this,
											MainEntryActivity.class);
								
									LoginActivity.this.startActivity(intent);
								} else {
									finish();

								}

								CommToast.showShortMessage(R.string.login_success);

								return true;
							}

							@Override
							public boolean onRequestError(int errorCode,
									String des) {

								return super.onRequestError(errorCode, des);
							}

							@Override
							public void onError(int errorCode, String des) {
								super.onError(errorCode, des);
							}
						});
	}

	/**
	 * Builds the form body with exactly two keys, "mobile" and "password".
	 */
	public Map<String, String> getRequestParams(String mobile, String password) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		return params;
	}


	@Override
	public void onLeftIconClick(View v) {
		backForIntentFlag();
	}
	
	/**
	 * Each listed flag starts MainEntryActivity without extras and finishes. The last if/else also
	 * calls finish for any flag other than "register", including null.
	 */
	private void backForIntentFlag(){
		

		
		if ("shopCart".equals(intentFlag)) {
			Intent intent_shoppingCart = new Intent(
					LoginActivity.this,
					MainEntryActivity.class);
			startActivity(intent_shoppingCart);
			finish();

		}

		if ("my".equals(intentFlag)) {
			Intent intent_my = new Intent(
					LoginActivity.this,
					MainEntryActivity.class);
			startActivity(intent_my);
			finish();

		}

		if ("updatePass".equals(intentFlag)) {
			Intent intent_updatepass = new Intent(
					LoginActivity.this,
					MainEntryActivity.class);
			startActivity(intent_updatepass);
			finish();

		}

		if ("forgetPass".equals(intentFlag)) {
			Intent intent_forgetpass = new Intent(
					LoginActivity.this,
					MainEntryActivity.class);
			startActivity(intent_forgetpass);
			finish();

		}
		
		if ("forgetPassNext".equals(intentFlag)) {
			Intent intent_forgetpass = new Intent(
					LoginActivity.this,
					MainEntryActivity.class);
			startActivity(intent_forgetpass);
			finish();

		}
		
		
		if ("register".equals(intentFlag)) {
			Intent intent_register = new Intent(
					LoginActivity.this,
					MainEntryActivity.class);
			startActivity(intent_register);
			finish();

		} else {
			finish();

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, not key repeats. The method returns false for every
		// key, including back after it has been handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			backForIntentFlag();
			
		}
		return false;
	}
	

	@Override
	public void onRightIconClick(View v) {

	}

}
