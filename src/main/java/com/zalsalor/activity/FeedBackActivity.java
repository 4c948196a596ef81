/*
 * Collects free-text feedback and sends it to the server as a URL-encoded query parameter, with
 * the session cookies attached. Clicking submit validates the trimmed text and starts the request.
 * On success it thanks the user and closes the screen.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 反馈界面
 */
public class FeedBackActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {
    private CommonTitle common_title;// 标题
    private EditText feedback_content;//反馈内容输入框
    private Button submit;//确定提交按钮
	private LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 初始化ui
     */
    private void initView() {
    	llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTitle(R.string.feedback);
        common_title.enableLeftIcon();
        common_title.setOnTitleIconClickListener(this);
        
        submit = (Button) findViewById(R.id.feedback_submit);
        submit.setOnClickListener(this);
        feedback_content = (EditText) findViewById(R.id.feedback_content);
    }

    @Override
    public void onLeftIconClick(View v) {
    	this.finish();
    }

    @Override
    public void onRightIconClick(View v) {
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit:
			// Whitespace-only input counts as empty, so "   " shows a prompt and no request is
			// sent.
			if(TextUtils.isEmpty(feedback_content.getText().toString().trim())){
				CommToast.showMessage("请输入反馈信息");
			}else{
				//提交到message添加到服务器
				IBusinessRequest checkRequest = RequestManager.getRequest(this);
				checkRequest.addHeads(RequestManager.getCookiesMap(this));
				// The text is read and trimmed again here rather than reused from the check above.
				String content = feedback_content.getText().toString().trim();
				try {
					// Encoding keeps spaces, ampersands and non-ASCII characters from breaking the
					// query string; if the charset is unsupported, the exception is printed and
					// the trimmed raw text is sent instead.
					content = URLEncoder.encode(content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				checkRequest.startRequest(HttpServerUrl.FeedBack+"?content="+content, new BaseRequestResultListener(this,BaseEntity.class,true){

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CommToast.showMessage("感谢您的反馈");
						// The form closes only after the server accepts the feedback; on error the
						// screen stays open with the text kept.
						FeedBackActivity.this.finish();
						return true;
					}

					@Override
					public boolean onRequestError(int errorCode, String des) {
						// 其他Code处理
						return super.onRequestError(errorCode, des);
					}
				
				});
			}
			break;
		default:
			break;
		}
	}
}
