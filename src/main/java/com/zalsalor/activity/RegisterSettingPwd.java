/*
 * Runs the final step of sign-up: it takes the number passed under "phoneNum", reads a password
 * entered twice and posts it to the register URL, then opens LoginActivity with the number.
 * onClick branches by view id. The two eye icons flip masking on their own fields through the
 * SHOW_PWD and SHOW_PWD_2 flags. The confirm button runs the password checks and then calls
 * doRegister, which attaches the cookies from RequestManager as headers before it starts the
 * request.
 */
package com.zalsalor.activity;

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
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.activity.BaseActivity;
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
 * 设置密码页面
 */
public class RegisterSettingPwd extends BaseActivity implements View.OnClickListener, CommonTitle.OnTitleIconClickListener {

    private CommonTitle common_title;
    private EditText register_pwd;
    private EditText again_register_pwd;
    private ImageView show_pwd;
    private ImageView show_pwd_2;
    private Button register_confirm;
    /**
     * Set from the "phoneNum" extra that RegisterActivity puts; null if the screen is started
     * without it.
     */
    private String phoneNum;
    /**
     * Each flag starts false, so the first tap on an icon masks its field and the next tap shows
     * it again.
     */
    boolean SHOW_PWD = false;
    boolean SHOW_PWD_2 = false;
    private LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read after super.onCreate, and doRegister later sends this value as the
        // mobile.
        phoneNum = getIntent().getStringExtra("phoneNum");
        AppManager.getAppManager().addActivity(this);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_register_setting_pwd);

        llMain = (LinearLayout) findViewById(R.id.llMain);
        FontManager.changeFonts(llMain, this);

        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTitle(R.string.register);
        common_title.enableLeftIcon();
        common_title.setOnTitleIconClickListener(this);
        register_pwd = (EditText)findViewById(R.id.register_pwd);
        again_register_pwd = (EditText)findViewById(R.id.again_register_pwd);
        show_pwd = (ImageView)findViewById(R.id.show_pwd);
        show_pwd.setOnClickListener(this);
        show_pwd_2 = (ImageView)findViewById(R.id.show_pwd_2);
        show_pwd_2.setOnClickListener(this);
        register_confirm =  (Button)findViewById(R.id.register_confirm);
        register_confirm.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_pwd:
                if (!SHOW_PWD) {
                    SHOW_PWD = true;
                    // setSelection moves the cursor back to the end of the text after the
                    // transformation changes.
                    register_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_pwd.setSelection(register_pwd.getText().toString().length());
                } else {
                    SHOW_PWD = false;
                    // HideReturnsTransformationMethod shows the characters as plain text.
                    register_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_pwd.setSelection(register_pwd.getText().toString().length());
                }
                break;
            case R.id.show_pwd_2:
                // Works the same way as the first icon, but on the second field with its own flag.
                if (!SHOW_PWD_2) {
                    SHOW_PWD_2 = true;
                    again_register_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    again_register_pwd.setSelection(again_register_pwd.getText().toString().length());
                } else {
                    SHOW_PWD_2 = false;
                    again_register_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    again_register_pwd.setSelection(again_register_pwd.getText().toString().length());
                }
                break;
            case R.id.register_confirm:
                // Checks run in order: first field empty, first shorter than 2, second empty,
                // second shorter than 2, then a mismatch. "ab" passes the length check and "a"
                // fails it.
                if (TextUtils.isEmpty(register_pwd.getText().toString().trim())) {
                    CommToast.showShortMessage(R.string.input_password);
                    break;
                }
                if (register_pwd.getText().toString().trim().length() < 2) {
                    CommToast.showShortMessage(R.string.password_format_error);
                    break;
                }
                if (TextUtils.isEmpty(again_register_pwd.getText().toString().trim())) {
                    CommToast.showShortMessage(R.string.input_again_password);
                    break;
                }
                if (again_register_pwd.getText().toString().trim().length() < 2) {
                    CommToast.showShortMessage(R.string.password_format_error);
                    break;
                }
                // Trimmed values are compared, so "ab " and "ab" count as equal, and the trimmed
                // text is what gets sent.
                if(!register_pwd.getText().toString().trim().equals(again_register_pwd.getText().toString().trim())){
                    CommToast.showShortMessage(R.string.password_error);
                    break;
                }
                // The code argument is always an empty string here.
                doRegister(phoneNum,"", register_pwd.getText().toString().trim());
                break;
        }
    }

    /**
     * 注册
     */
    private void doRegister(String mobile, String code, String password) {
        IBusinessRequest request = RequestManager.getRequest(RegisterSettingPwd.this, "");
        // Adds the cookies RequestManager returns for this context as request headers before the
        // request starts.
        request.addHeads(RequestManager.getCookiesMap(RegisterSettingPwd.this));
        // The body takes the mobile from the phoneNum field and the password from a fresh read of
        // the field; of the parameters, only code is used.
        request.startRequest(HttpServerUrl.registerUrl, getRequestParams(phoneNum, code,
                register_pwd.getText().toString().trim()), new BaseRequestResultListener(this, BaseEntity.class, true) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                // On success, opens LoginActivity with "intentFlag" set to "register" and the
                // number under "mobile"; this screen is not finished.
                Intent intent = new Intent(RegisterSettingPwd.this, LoginActivity.class);
                intent.putExtra("intentFlag", "register");
                intent.putExtra("mobile", phoneNum);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onRequestError(int errorCode, String des) {
                // Only passes the error on to BaseRequestResultListener.
                return super.onRequestError(errorCode, des);
            }
        });
    }

    /**
     * 注册请求参数
     */
    private Map<String, String> getRequestParams(String mobile, String code, String password) {
        // Builds the register body with the keys mobile, code and password.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        return map;
    }

    @Override
    public void onLeftIconClick(View v) {
        // The back icon closes only this screen.
        finish();
    }

    @Override
    public void onRightIconClick(View v) {

    }
}
