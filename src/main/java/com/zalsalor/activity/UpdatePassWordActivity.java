/*
 * Lets a signed-in user change their password. onCreate wires up three password fields and a
 * confirm button. onClick checks the input in a fixed order, then sends the old and new password
 * along with the stored session cookies. The mobile number comes in as an intent extra and is only
 * carried through to the login screen. On success the cookies are cleared and the app restarts at
 * LoginActivity in a fresh task, with the new password and mobile as extras; errors go to the
 * shared base listener.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.Map;

/* *
 *
 *修改密码
 * */

public class UpdatePassWordActivity extends Activity  implements
        View.OnClickListener ,CommonTitle.OnTitleIconClickListener{
    private CommonTitle title;
    private EditText old_pwd;
    private EditText again_pass;
    private EditText password;
    private Button updatePass_confirm;
    private LinearLayout llMain;
    /**
     * Phone number passed in by the caller under the "mobile" extra. It is null if the extra is
     * absent, and it is only forwarded to LoginActivity after a successful change.
     */
    String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password);
        AppManager.getAppManager().addActivity(this);

        llMain = (LinearLayout) findViewById(R.id.llMain);
        FontManager.changeFonts(llMain,this);

        title = (CommonTitle) findViewById(R.id.up_title);
        title.enableLeftIcon();
        title.setTitle("修改密码");
        title.setOnTitleIconClickListener(this);

        old_pwd = (EditText) findViewById(R.id.old_pwd);
        password = (EditText) findViewById(R.id.update_pwd);
        again_pass = (EditText) findViewById(R.id.again_update_pwd);
        updatePass_confirm = (Button) findViewById(R.id.update_pwd_confirm);
        updatePass_confirm.setOnClickListener(this);

        mobile = getIntent().getStringExtra("mobile");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.update_pwd_confirm:
                // All three inputs are trimmed, so leading or trailing spaces never count toward
                // the length limit or the match check.
                final String pwd = password.getText().toString().trim();
                String oldpwd = old_pwd.getText().toString().trim();
                final String againPwd = again_pass.getText().toString().trim();

                // Checks stop at the first failure: old password present, new password present,
                // both new entries 6 to 12 characters, then equality. A five-character entry such
                // as "abc12" stops at the length check. An empty confirmation also fails there,
                // before the mismatch check is reached.
                if (TextUtils.isEmpty(oldpwd)) {
                    Toast.makeText(getApplicationContext(), "原密码不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)){
                    Toast.makeText(getApplicationContext(), "密码不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (!(pwd.length() >= 6 && pwd.length() <= 12) || !(againPwd.length() >= 6 && againPwd.length() <= 12)){
                    Toast.makeText(getApplicationContext(), "密码必须为6-12个字符",
                            Toast.LENGTH_SHORT).show();
                } else if(!pwd.equals(againPwd)) {
                    Toast.makeText(getApplicationContext(), "两次密码输入不一致",
                            Toast.LENGTH_SHORT).show();
                }else {
                    // The passwords go in the request body, not in the request address
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("oldPassword", oldpwd);
                    // againPwd equals pwd at this point because of the equality check above, so
                    // the value sent is the new password.
                    params.put("newPassword", againPwd);
                    IBusinessRequest request = RequestManager.getRequest(UpdatePassWordActivity.this);
                    request.addHeads(RequestManager.getCookiesMap(UpdatePassWordActivity.this));
                    request.startRequest(HttpServerUrl.UpdatepassWord, params, new BaseRequestResultListener(UpdatePassWordActivity.this) {
                        @Override
                        public boolean onRequestSuccess(IRequestResult requestResult) {

                            Intent intent = new Intent(UpdatePassWordActivity.this, LoginActivity.class);
                            intent.putExtra("intentFlag", "updatePass");
                            // CLEAR_TASK combined with NEW_TASK removes every activity in the
                            // current task, so LoginActivity becomes the only screen and back
                            // cannot return to the pages behind it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Cookies are cleared before the login screen starts, so the session
                            // used for this request is not carried into the new login.
                            RequestManager.clearCookies(UpdatePassWordActivity.this);
                            // The login screen receives the new password in plain text and the
                            // caller's mobile, and the launch is marked with intentFlag set to
                            // "updatePass".
                            intent.putExtra("updatePass", pwd);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                            CommToast.showMessage("密码修改成功，请重新登录");
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onRequestError(int errorCode, String des) {

                            // No handling of its own; the base listener decides what the user sees
                            // on failure, and the screen stays open.
                            return super.onRequestError(errorCode, des);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onLeftIconClick(View v) {
       // The title's back icon closes the screen without sending anything.
       finish();

    }

    @Override
    public void onRightIconClick(View v) {

    }
}
