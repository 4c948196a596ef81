/*
 * Runs the first step of phone sign-up: it checks a mobile number, has the server verify it and
 * send an SMS code, and after the server accepts that code opens RegisterSettingPwd with the
 * number. initView binds the views and routes their clicks to onClick, which branches by view id.
 * The send button first calls the mobile check URL, and only that request's success callback calls
 * sendSms. The success of sendSms starts a one-second countdown through mhandler that keeps the
 * button disabled. The confirm button posts the number, code and "reg" to the code check URL, and
 * the agreement row opens CommonH5Activity on the protocol page.
 */
package com.zalsalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garlelia.common.http.RequestManager;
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
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {
    private CommonTitle common_title;
    private EditText rUsernum;
    private EditText rCheckcode;
    private Button btSendSms;
    private CheckBox cbRead;
    private LinearLayout ll_agreement;
    private LinearLayout llMain;

    /**
     * Posts only the first countdown tick; later ticks are posted on btSendSms itself, and both
     * run the same Runnable.
     */
    private Handler mhandler = new Handler();
    /**
     * Stays -1 until an SMS send succeeds, is set to 60 there, and drops by one on each tick; the
     * button is enabled again once it falls below 1.
     */
    private int secondsLeft = -1;
    private Button bt_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this screen to AppManager.addActivity, as RegisterSettingPwd also does.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        setContentView(R.layout.activity_register);


        llMain = (LinearLayout) findViewById(R.id.llMain);
        // Passes the root container to FontManager.changeFonts right after inflation, before the
        // other views are looked up.
        FontManager.changeFonts(llMain, this);
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTitle(R.string.register);
        common_title.enableLeftIcon();
        // Taps on the title icons come back to onLeftIconClick and onRightIconClick below.
        common_title.setOnTitleIconClickListener(this);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        // The confirm button, send button and agreement row all use this activity as their
        // listener and are told apart by id in onClick.
        bt_confirm.setOnClickListener(this);
        rUsernum = (EditText) findViewById(R.id.register_user);
        rCheckcode = (EditText) findViewById(R.id.register_code);
        btSendSms = (Button) findViewById(R.id.btSendSms);
        btSendSms.setOnClickListener(this);
        cbRead = (CheckBox) findViewById(R.id.cbRead);
        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);
        ll_agreement.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onLeftIconClick(View v) {
        // The back icon closes only this screen.
        finish();
    }

    /**
     * Left empty; initView enables only the left icon.
     */
    @Override
    public void onRightIconClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Each case runs its checks in order and breaks at the first failure, so one click shows
        // at most one toast and sends no request.
        switch (v.getId()) {
            //短信验证 按钮
            case R.id.btSendSms:
                // Because of trim, input made only of spaces counts as empty.
                if (TextUtils.isEmpty(rUsernum.getText().toString().trim())) {
                    CommToast.showShortMessage(R.string.input_mobile_phone);
                    break;
                }
                // Only a minimum of 11 characters is enforced; a 12-character entry passes this
                // check.
                if (rUsernum.getText().toString().trim().length() < 11) {
                    CommToast.showShortMessage(R.string.mobile_phone_error);
                    break;
                }
                String iphone = "1";
                // substring(0, 1) cannot throw here, because the length check above has already
                // ensured at least 11 characters.
                String iphone2 = rUsernum.getText().toString().trim().substring(0, 1);
                if (!iphone.equals(iphone2)) {
                    CommToast.showShortMessage(R.string.mobile_phone_error);
                    break;
                }
                // The trimmed number is appended to the check URL as the mobile query parameter;
                // if the server rejects it, the SMS request is never made.
                RequestManager.getRequest(this)
                        .startRequest(HttpServerUrl.checkMobileurl + "?mobile=" + rUsernum.getText().toString().trim(), new BaseRequestResultListener(this, BaseEntity.class, true) {
                            @Override
                            public boolean onRequestSuccess(IRequestResult requestResult) {
                                // The send-code request is chained here, so an SMS goes out only
                                // after the mobile check succeeds.
                                sendSms();
                                return true;
                            }

                            // This override and onError only pass the call on to
                            // BaseRequestResultListener.
                            @Override
                            public boolean onRequestError(int errorCode, String des) {
                                return super.onRequestError(errorCode, des);
                            }

                            @Override
                            public void onError(int errorCode, String des) {
                                super.onError(errorCode, des);
                            }
                        }, 0);
                break;
            //注册按钮
            case R.id.bt_confirm:
                // Repeats the send branch's phone checks, because the field can be edited after a
                // code has been sent.
                if (TextUtils.isEmpty(rUsernum.getText().toString().trim())) {
                    CommToast.showShortMessage(R.string.input_mobile_phone);
                    break;
                }
                if (rUsernum.getText().toString().trim().length() < 11) {
                    CommToast.showShortMessage(R.string.mobile_phone_error);
                    break;
                }
                String iphone3 = "1";
                String iphone4 = rUsernum.getText().toString().trim().substring(0, 1);
                if (!iphone3.equals(iphone4)) {
                    CommToast.showShortMessage(R.string.mobile_phone_error);
                    break;
                }
                // The code is checked only for being non-empty; its format is left to the server.
                if (TextUtils.isEmpty(rCheckcode.getText().toString().trim())) {
                    CommToast.showShortMessage(R.string.input_verify_code);
                    break;
                }
                // The agreement box must be ticked before the code check request can start.
                if (!cbRead.isChecked()) {
                    CommToast.showShortMessage(R.string.mobile_privacy_policy);
                    break;
                }
                // The body comes from getCheckCodeRequestParams: mobile, code and type "reg".
                RequestManager.getRequest(this)
                        .startRequest(HttpServerUrl.checkCodeUrl, getCheckCodeRequestParams(rUsernum.getText().toString().trim(), rCheckcode.getText().toString().trim(), "reg"), new BaseRequestResultListener(this, BaseEntity.class, true) {
                            @Override
                            public boolean onRequestSuccess(IRequestResult requestResult) {
                                // Passes the trimmed number as "phoneNum", the key
                                // RegisterSettingPwd reads in onCreate; finish is not called, so
                                // this screen stays below it in the back stack.
                                Intent intent = new Intent(getApplicationContext(), RegisterSettingPwd.class);
                                intent.putExtra("phoneNum", rUsernum.getText().toString().trim());
                                startActivity(intent);
                                return true;
                            }

                            @Override
                            public boolean onRequestError(int errorCode, String des) {
                                return super.onRequestError(errorCode, des);
                            }

                            @Override
                            public void onError(int errorCode, String des) {
                                super.onError(errorCode, des);
                            }
                        });
                break;
            case R.id.ll_agreement:
                // Opens the protocol page in CommonH5Activity, passing the extras "type" and
                // "url"; no input is checked first.
                String url = HttpServerUrl.UseProtocol;
                Intent intentbyh5 = new Intent(getApplicationContext(), CommonH5Activity.class);
                intentbyh5.putExtra("type", "2");
                intentbyh5.putExtra("url", url);
                startActivity(intentbyh5);
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        // Sends the number with type "reg" to the send-code URL. It is called only from the mobile
        // check's success callback.
        RequestManager.getRequest(RegisterActivity.this)
                .startRequest(HttpServerUrl.sendcodeUrl, getSendSmsRequestParams(rUsernum.getText().toString().trim(), "reg"), new BaseRequestResultListener(RegisterActivity.this, BaseEntity.class, true) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        // Countdown example: 60 is set, and after the first one-second delay the
                        // label shows 59. It then decrements once per second until it shows 0. One
                        // tick later, with secondsLeft < 1, the button reads "验证" and is enabled
                        // again.
                        secondsLeft = 60;
                        // Disables the button at once, so taps during the first second cannot send
                        // a second request.
                        btSendSms.setEnabled(false);
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Once the count is below 1, this tick restores the label and
                                // enables the button, and it does not post itself again.
                                if (secondsLeft < 1) {
                                    btSendSms.setText("验证");
                                    btSendSms.setTextColor(getResources().getColor(R.color.white));
                                    btSendSms.setEnabled(true);
                                } else {
                                    // The count drops before it is displayed, so the first label
                                    // shown is 59 rather than 60.
                                    secondsLeft--;
                                    btSendSms.setTextColor(getResources().getColor(R.color.white));
                                    btSendSms.setText(secondsLeft + "");
                                    btSendSms.setEnabled(false);
                                    // Each tick that decrements posts the next one a second later,
                                    // which keeps the countdown running until the branch above
                                    // stops it.
                                    btSendSms.postDelayed(this, 1000);
                                }

                            }
                        }, 1000);
                        return true;
                    }

                    @Override
                    public boolean onRequestError(int errorCode, String des) {
                        return super.onRequestError(errorCode, des);
                    }

                    @Override
                    public void onError(int errorCode, String des) {
                        super.onError(errorCode, des);
                    }
                });
    }

    /**
     * Builds the send-code body with the keys mobile and type; sendSms passes "reg" as the type.
     */
    private Map<String, String> getSendSmsRequestParams(String loginPhone, String flag) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", loginPhone);
        map.put("type", flag);
        return map;
    }

    /**
     * 校验验证码接口参数
     */
    public Map<String, String> getCheckCodeRequestParams(String mobile, String code, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("type", type);
        return map;
    }
}
