/*
 * Runs the second step of password recovery: reads the mobile number and code passed from
 * ForgetPassActivity, lets the user type a new password twice, and submits all three to the
 * server. Each eye icon toggles masking on its own field, tracked by one boolean flag per field.
 * The confirm button validates both fields before forgetPass sends the request. Success shows a
 * toast and closes the screen.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码第二步界面
 */
public class ForgetPassNextActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {
	private CommonTitle title;//标题
	private EditText forget_pwd;//输入密码栏
	private EditText again_forget_pwd;//再次输入密码栏
	private Button confirm;//确定按钮
	private ImageView show_pwd;//输入密码栏可视图标
	private ImageView show_pwd_2;//再次输入密码栏可视图标
	private LinearLayout llMain;
	/**
	 * Flips on each tap of show_pwd; true means the last tap applied password masking.
	 */
	boolean SHOW_PWD = false;//第一个输入密码框
	boolean SHOW_PWD_2 = false;//第二个输入密码框
	/**
	 * Filled from the launching Intent's "phoneNum" and "code" extras in onCreate; null if they
	 * were not supplied.
	 */
	private String code, mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initView();
		// Read after initView, but before any click can reach forgetPass, so the values are ready
		// when confirm is tapped.
		mobile = getIntent().getStringExtra("phoneNum");
		code = getIntent().getStringExtra("code");
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 初始化ui
	 */
	private void initView() {
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		confirm = (Button) findViewById(R.id.forget_confirm);
		confirm.setOnClickListener(this);
		again_forget_pwd = (EditText) findViewById(R.id.again_forget_pwd);
		forget_pwd = (EditText) findViewById(R.id.forget_pwd);
		title = (CommonTitle) findViewById(R.id.title);
		title.setTitle(R.string.forget_password);
		title.enableLeftIcon();
		title.setOnTitleIconClickListener(this);
		show_pwd = (ImageView) findViewById(R.id.show_pwd);
		show_pwd.setOnClickListener(this);
		show_pwd_2 = (ImageView) findViewById(R.id.show_pwd_2);
		show_pwd_2.setOnClickListener(this);
	}
	
	/**
	 * @param mobile  手机号
	 * @param code  验证码
	 * @param password  新密码
	 * 忘记密码信息提交
	 */
	private void forgetPass(String mobile,String code,String password){
		RequestManager.getRequest(ForgetPassNextActivity.this)
				.startRequest(
						HttpServerUrl.forgetPass,
						getRequestParams(mobile, code, password),
						new BaseRequestResultListener(getApplicationContext()) {
							@Override
							public boolean onRequestSuccess(IRequestResult requestResult) {
								CommToast.showMessage("密码修改成功");
								// The screen closes only on success; failures go through the base
								// listener and leave the typed passwords in place.
								ForgetPassNextActivity.this.finish();
								return true;
							}
							@Override
							public boolean onRequestError(int errorCode,String des) {
								return super.onRequestError(errorCode, des);
							}
							@Override
							public void onError(int errorCode, String des) {
								super.onError(errorCode, des);
							}
						});
	}
	/**
	 * @param mobile  手机号
	 * @param code  验证码
	 * @param password  新密码
	 * @return
	 * 信息上传提交参数处理
	 */
	public Map<String, String> getRequestParams(String mobile, String code,String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", password);
		return params;
	}

	@Override
	public void onLeftIconClick(View v) {
		// Back starts a fresh ForgetPassActivity instead of returning to an existing one, because
		// that screen finished itself after the code was checked.
		startActivity(new Intent(this, ForgetPassActivity.class));
		finish();
	}
	@Override
	public void onRightIconClick(View v) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//可视图标点击（第一个输入密码框）
        case R.id.show_pwd:
                // Starting from false, the first tap masks the text and the next shows it plainly;
                // each time the cursor is moved to the end so typing continues after the last
                // character.
                if(!SHOW_PWD){
                	SHOW_PWD = true;
                    //隐藏密码
                	forget_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //光标跳转到末尾
                	forget_pwd.setSelection(forget_pwd.getText().toString().length());
                }else{
                	SHOW_PWD = false;
                    //显示密码
                	forget_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //光标跳转到末尾
                	forget_pwd.setSelection(forget_pwd.getText().toString().length());
                }
                break;
		//可视图标点击（第二个输入密码框）
        case R.id.show_pwd_2:
                // Same toggle as above, driven by SHOW_PWD_2 for the confirmation field.
                if(!SHOW_PWD_2){
                	SHOW_PWD_2 = true;
                    //隐藏密码
                	again_forget_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //光标跳转到末尾
                	again_forget_pwd.setSelection(again_forget_pwd.getText().toString().length());
                }else{
                	SHOW_PWD_2 = false;
                    //显示密码
                	again_forget_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //光标跳转到末尾
                	again_forget_pwd.setSelection(again_forget_pwd.getText().toString().length());
                }
                break;
		//确定信息输入提交
		case R.id.forget_confirm:
			// Checks run in order and stop at the first failure: empty, under 6 characters, then
			// the same for the second field, then a match of the trimmed values. Example: "abc12"
			// fails the length check; "abc123" typed twice passes.
			if (TextUtils.isEmpty(forget_pwd.getText().toString().trim())) {
				CommToast.showShortMessage(R.string.input_password);
			} else if (forget_pwd.getText().toString().trim().length() < 6) {
				CommToast.showShortMessage(R.string.password_format_error);
			} else if (TextUtils.isEmpty(again_forget_pwd.getText().toString().trim())) {
				CommToast.showShortMessage(R.string.input_again_password);
			} else if (again_forget_pwd.getText().toString().trim().length() < 6) {
				CommToast.showShortMessage(R.string.password_format_error);
			} else if (!forget_pwd.getText().toString().trim().equals(again_forget_pwd.getText().toString().trim())) {
				CommToast.showShortMessage(R.string.password_error);
			} else {
				// The new password is sent trimmed, so leading or trailing spaces typed by the
				// user never reach the server.
				forgetPass(mobile, code, forget_pwd.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

}
