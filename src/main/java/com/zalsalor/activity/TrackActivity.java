/*
 * Shows delivery tracking for one order. The order id from the launching intent's "orderId" extra
 * is sent with stored cookies to the Distributiontrack endpoint. The courier name, start date,
 * start time and phone in the reply fill four text views. Tapping the phone row opens the dialer
 * with whatever number the phone view holds, so dialing works only after the reply has filled it.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.entity.TrackData;
import com.zalsalor.base.entity.TrackInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

/**
 * 配送追踪：订单的配送员、开始配送的时间和电话
 */
public class TrackActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {

	private CommonTitle title;
	private TextView tv_track_name;// 配送员
	private TextView tv_track_start_time1;// 开始配送的日期
	private TextView tv_track_start_time;// 开始配送的时间
	private LinearLayout ll_track_phone;
	private TextView tv_track_phone;// 配送员电话
	/**
	 * Read from the intent in onCreate just before Track() appends it to the request URL.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_track);
		title = (CommonTitle) findViewById(R.id.track_title);
		title.setTitle("配送追踪");
		title.enableLeftIcon();
		title.setOnTitleIconClickListener(this);
		tv_track_name = (TextView) findViewById(R.id.tv_track_name);
		tv_track_start_time1 = (TextView) findViewById(R.id.tv_track_start_time1);
		tv_track_start_time = (TextView) findViewById(R.id.tv_track_start_time);
		ll_track_phone = (LinearLayout) findViewById(R.id.ll_track_phone);
		tv_track_phone = (TextView) findViewById(R.id.tv_track_phone);
		ll_track_phone.setOnClickListener(this);
		orderId = getIntent().getStringExtra("orderId");
		Track();
		AppManager.getAppManager().addActivity(this);
	}

	/*
	 * 获取配送信息并显示
	 */
	private void Track() {
		IBusinessRequest request = RequestManager.getRequest(this);
		// Sends the cookie map RequestManager holds for this context as request headers.
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.Distributiontrack + "?orderId=" + orderId, new BaseRequestResultListener(this, TrackData.class) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				// The listener was built with TrackData.class, so the result is cast to that type;
				// if data is null the views keep their layout defaults.
				TrackInfo info = ((TrackData) requestResult).getData();
				if (info != null) {
					tv_track_name.setText(info.getCouriername());
					tv_track_start_time1.setText(info.getStartdate());
					tv_track_start_time.setText(info.getStarttime());
					tv_track_phone.setText(info.getCourierPhone());
				}
				return true;
			}
		}, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_track_phone:// 拨打配送员电话
			// The view stays empty until the tracking reply fills it, so earlier taps do nothing;
			// ACTION_DIAL only opens the dialer with the number and does not place the call.
			if (!TextUtils.isEmpty(tv_track_phone.getText())) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + tv_track_phone.getText()));
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onLeftIconClick(View view) {
		finish();
	}

	@Override
	public void onRightIconClick(View view) {

	}
}
