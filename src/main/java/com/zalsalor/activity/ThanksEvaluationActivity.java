/*
 * Shows a thank-you screen with no title bar after an evaluation; tapping the complete text
 * finishes it.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalsalor.base.utils.AppManager;

/**
 * 评价成功：感谢评价，点完成返回
 */
public class ThanksEvaluationActivity extends Activity {

	private TextView tv_complete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_thanks_evaluation);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AppManager.getAppManager().addActivity(this);
	}
}
