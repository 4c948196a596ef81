/*
 * Sets or changes the user's payment password. A hasPayPass extra of "1" shows the old-password
 * field and requires it to be filled. Confirm checks the fields in a fixed order and shows one
 * message for the first failure. When all pass, it posts the old and new passwords with the
 * session cookies and closes on success.
 */
package com.zalsalor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.Map;

public class PayPasswordActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener,View.OnClickListener {
	private CommonTitle commonTitle;
	private EditText pay_pwd;
	private EditText again_pay_pwd;
	private EditText old_pay_pwd;
	private Button setPayPassConfirm;
	private LinearLayout llMain;
	/**
	 * Raw hasPayPass extra; only "1" counts as an existing password, and any other value or a
	 * missing extra hides and skips the old-password field.
	 */
	private String status;

	/**
	 * Builds the screen, registers it with the activity manager and sets the title's back icon to
	 * close it.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_pay_password);
		AppManager.getAppManager().addActivity(this);
		
		//设置字体
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		
		commonTitle = (CommonTitle) findViewById(R.id.common_title);
		commonTitle.setTitle("设置支付密码");
		commonTitle.enableLeftIcon();
		commonTitle.setOnTitleIconClickListener(this);
		pay_pwd = (EditText) findViewById(R.id.pay_pwd);
		again_pay_pwd = (EditText) findViewById(R.id.again_pay_pwd);
		old_pay_pwd = (EditText) findViewById(R.id.old_pay_pwd);
		setPayPassConfirm = (Button) findViewById(R.id.setPayPassConfirm);
		setPayPassConfirm.setOnClickListener(this);
		status = getIntent().getStringExtra("hasPayPass");
		if("1".equals(status)){
			old_pay_pwd.setVisibility(View.VISIBLE);
		}else{
			old_pay_pwd.setVisibility(View.GONE);
		}
	}

	@Override
	public String getPageName() {
		return null;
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
		switch(v.getId()){
		case R.id.setPayPassConfirm: //设置支付密码
			// 旧密码只在已设置支付密码时显示并校验
			if("1".equals(status) && TextUtils.isEmpty(old_pay_pwd.getText().toString())){
				CommToast.showMessage(R.string.please_input_oldPwd);
			}else if(TextUtils.isEmpty(pay_pwd.getText().toString())){
				CommToast.showMessage(R.string.please_input_6_password);
			}else if(TextUtils.isEmpty(again_pay_pwd.getText().toString())){
				CommToast.showMessage(R.string.please_again_input_6_password);
			}else if(!pay_pwd.getText().toString().equals(again_pay_pwd.getText().toString())){
				CommToast.showMessage(R.string.setPayPassError);
			}else{
				  IBusinessRequest request = RequestManager.getRequest(this);
			      request.addHeads(RequestManager.getCookiesMap(PayPasswordActivity.this));
			      Map<String, String> params = new HashMap<String, String>();
			      // The old-password field's text is sent as password even while the field is
			      // hidden.
			      params.put("password", old_pay_pwd.getText().toString());
			      params.put("newPassword", pay_pwd.getText().toString());
			      request.startRequest(HttpServerUrl.SetPayPass, params, new BaseRequestResultListener(this) {
			          @Override
			          public boolean onRequestSuccess(IRequestResult requestResult) {
			        	  CommToast.showMessage(R.string.setPayPwdSuccess);
			        	  finish();
			          return true;
			          }
			      });
			}
			break;
		}
	}
	
}
