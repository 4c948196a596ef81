/*
 * Lists red envelopes or coupons and lets the user redeem a code. initView builds the views and
 * adds one blank row for each count in the "num" extra. onCreate then attaches the radio listener
 * that sets selectedClick, and that value decides which endpoint the dialog's confirm button
 * calls. A successful redeem adds another blank row and closes the dialog. Both the title's back
 * icon and titleBarLeftIcon finish the activity.
 */
package com.zalsalor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.RedEnvelopeCouponsAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener,View.OnClickListener{
	private ImageView titleBarLeftIcon;
	private ListView lv_red_envelope;
	private List<String> list;
	private RedEnvelopeCouponsAdapter recAdapter;
	private RadioGroup rg;
	private RadioButton rb_coupons;
	private RadioButton rb_red_envelope;
	private TextView tv_add;
	/**
	 * 1 means red envelope and 2 means coupon; it starts at 1 and is changed only by the
	 * RadioGroup listener.
	 */
	private int selectedClick = 1;
	private LinearLayout llMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rg is assigned in initView, so this needs initView to have run inside super.onCreate.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_red_envelope://红包
					selectedClick = 1;
					
					break;
				case R.id.rb_coupons://优惠卷
					selectedClick = 2;
					
					break;
				default:
					break;
				}
			}
		});
		AppManager.getAppManager().addActivity(this);
	}
	
	


	@Override
	protected void initView() {
		setContentView(R.layout.activity_coupons);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		
		rg = (RadioGroup) findViewById(R.id.rg);
		
		rb_red_envelope = (RadioButton) findViewById(R.id.rb_red_envelope);
		rb_red_envelope.setOnClickListener(this);
		
		rb_coupons = (RadioButton) findViewById(R.id.rb_coupons);
		rb_coupons.setOnClickListener(this);
		
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		
		titleBarLeftIcon = (ImageView) findViewById(R.id.titleBarLeftIcon);
		titleBarLeftIcon.setOnClickListener(this);
		
		lv_red_envelope = (ListView) findViewById(R.id.lv_red_envelope);
		list = new ArrayList<String>();
		recAdapter = new RedEnvelopeCouponsAdapter(this, list);
		lv_red_envelope.setAdapter(recAdapter);
		
		// num must be a decimal integer string; a missing or non-numeric extra makes
		// Integer.valueOf throw NumberFormatException, and zero or a negative value adds no rows.
		// For "3" the loop adds three blank rows.
		int num = Integer.valueOf(getIntent().getStringExtra("num"));
		for (int i = 0; i < num; i++) {
			list.add("");
			// The adapter shares this list, so each added row appears once notifyDataSetChanged is
			// called.
			recAdapter.notifyDataSetChanged();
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
		switch (v.getId()) {
		case R.id.titleBarLeftIcon:
			finish();
			break;
		case R.id.tv_add:
			// The dialog is rebuilt on every tap of tv_add, and neither Back nor a touch outside
			// cancels it, so only cancel or a successful redeem closes it.
			final Dialog dialog = new Dialog(this, R.style.version_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_red_envelope, null);
            final EditText cdkey = (EditText) view.findViewById(R.id.et_cdkey);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            TextView confirm = (TextView) view.findViewById(R.id.confirm);
            cancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirm.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	
                	// The endpoint is picked when confirm is pressed, from the tab selected at
                	// that moment; the trimmed input is sent as the "code" parameter.
                	if ( selectedClick == 1) {
                		IBusinessRequest request = RequestManager.getRequest(getApplicationContext(), "");
        				request.startRequest(HttpServerUrl.addRedpacket, getRequestParam(cdkey.getText().toString().trim()), new BaseRequestResultListener(getApplicationContext()) {

        					@Override
        					public boolean onRequestSuccess(IRequestResult requestResult) {
        						// The empty-input check runs only in the success callback, after
        						// the request has been sent; an empty code shows a toast and keeps
        						// the dialog open, otherwise a blank row is added and the dialog
        						// closes.
        						if( cdkey.length() == 0 ) {
        							Toast.makeText(getApplicationContext(), "红包口令不能为空", Toast.LENGTH_SHORT).show();
        						}else {
        							list.add("");
            						recAdapter.notifyDataSetChanged();
            						dialog.dismiss();
        						}
        						return true;
        					}

        					@Override
        					public boolean onRequestError(int errorCode, String des) {
        						System.out.println("请求失败："+des);
        						// The error text is printed, then handling passes to
        						// BaseRequestResultListener's default.
        						return super.onRequestError(errorCode, des);
        					}
        					
        				});
    					
    					
					} else if (selectedClick == 2 ) {
						IBusinessRequest request = RequestManager.getRequest(getApplicationContext(), "");
        				request.startRequest(HttpServerUrl.addCoupon, getRequestParams(cdkey.getText().toString().trim()), new BaseRequestResultListener(getApplicationContext()) {

        					@Override
        					public boolean onRequestSuccess(IRequestResult requestResult) {
        						// Same flow as the red-envelope branch, with the coupon endpoint
        						// and message.
        						if( cdkey.length() == 0 ) {
        							Toast.makeText(getApplicationContext(), "优惠券口令不能为空", Toast.LENGTH_SHORT).show();
        						}else {
        							list.add("");
            						recAdapter.notifyDataSetChanged();
            						dialog.dismiss();
        						}
        						return true;
        					}

        					@Override
        					public boolean onRequestError(int errorCode, String des) {
        						System.out.println("请求失败："+des);
        						return super.onRequestError(errorCode, des);
        					}
        					
        				});
					}
                }
            });
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();   //为获取屏幕宽、高
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Width is 66% of the screen width, truncated: a 1080-pixel display gives 712.
			lp.width = (int) (display.getWidth() * 0.66); //宽度为屏幕宽度的0.66
			window.setAttributes(lp);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
            dialog.show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the single-entry map {"code": code}; getRequestParam below builds the same map, and
	 * the red-envelope request uses that one while the coupon request uses this one.
	 */
	public Map<String, String> getRequestParams(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		return params;
	}
	
	public Map<String, String> getRequestParam(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		return params;
	}
}
