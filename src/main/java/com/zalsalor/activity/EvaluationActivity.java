/*
 * Lets the user rate an order on three star bars with an optional comment and submit it. The
 * intent supplies the order number, goods name and price, and the name and price fill the single
 * row of EvaluationAdapter. On submit each rating must be at least one whole star. Then a URL
 * carrying the ratings and the encoded comment is sent with the stored cookies. On success the
 * thanks screen opens, result code 1000 is set and this screen closes.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.ListBaseAdapter;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.NoScrollListView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationActivity extends Activity {

	private RatingBar star_grade;
	private RatingBar star_attitude;
	private RatingBar star_delivery;
	private Button bt_evaluation;
	private EditText inputContent;
	private ImageView evaluation_back;
	private List<String> list;
	private NoScrollListView lv_evalu;
	private LinearLayout llMain;
	private String orderNo;
	private String goodsName;
	private String goodsPrice;
	private int att;
	private int grade;
	private int delivery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_evaluation);
		AppManager.getAppManager().addActivity(this);
		llMain = (LinearLayout) findViewById(R.id.llMain);
	    FontManager.changeFonts(llMain, this);
		evaluation_back = (ImageView) findViewById(R.id.img_evaluation_back);
		bt_evaluation = (Button) findViewById(R.id.bt_evaluation);
		inputContent = (EditText) findViewById(R.id.et_inputContent);
		star_grade = (RatingBar) findViewById(R.id.rb_grade);
		star_attitude = (RatingBar) findViewById(R.id.rb_attitude);
		star_delivery = (RatingBar) findViewById(R.id.rb_delivery);
		// 获取跳转的意图
		Intent intent = getIntent();
		orderNo = intent.getStringExtra("orderId");
		goodsName = intent.getStringExtra("goodsName");
		goodsPrice = intent.getStringExtra("price");

		list = new ArrayList<String>();
		// One placeholder entry gives the list exactly one row; the row's content comes from
		// goodsName and goodsPrice, not from the list.
		list.add("");
		lv_evalu = (NoScrollListView) findViewById(R.id.lv_evaluation);
		lv_evalu.setAdapter(new EvaluationAdapter(this, list));
		
		// These initial reads are replaced by fresh reads when the submit button is pressed.
		att = (int) star_attitude.getRating();
		grade = (int) star_grade.getRating();
		delivery = (int) star_delivery.getRating();
		
		bt_evaluation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Casting to int truncates, so a rating of 0.5 becomes 0 and is rejected as
				// unrated, while 3.5 becomes 3.
				att = (int) star_grade.getRating();
				grade = (int) star_attitude.getRating();
				delivery = (int) star_delivery.getRating();
				
				// The checks run in order and stop at the first unrated bar, so only one message
				// shows per tap.
				if ( att == 0 ) {
					CommToast.showMessage("请选择商品评分！！");
				} else if (grade == 0) {
					CommToast.showMessage("请选择服务评分！！");
				} else if (delivery == 0 ) {
					CommToast.showMessage("请选择配送准点评分！！");
				}else {
					IBusinessRequest request = RequestManager.getRequest(getApplicationContext());
					// Cookies held by RequestManager are sent as request headers.
					request.addHeads(RequestManager.getCookiesMap(EvaluationActivity.this));
					
					// The ratings go into the URL as float text, such as "4.0". The comment is
					// URL-encoded, so '&', '#', '%' and spaces reach the server as typed.
					String comment = inputContent.getText().toString();
					try {
						// If encoding throws, comment keeps the raw text and is appended
						// unencoded.
						comment = URLEncoder.encode(comment, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Ratings are read again from the bars and appended unrounded, so 3.5 stars is
					// sent as "3.5"; orderNo is appended exactly as received.
					request.startRequest(
							HttpServerUrl.EvaluationOrder + "?orderNo=" + orderNo+ "&servicestar=" + star_attitude
							.getRating() + "&goodsstar=" + star_grade.getRating() + "&ontimestar=" + star_delivery.getRating() + "&comment=" +comment ,
					new BaseRequestResultListener(
							EvaluationActivity.this) {
	
								@Override
								public boolean onRequestSuccess(
										IRequestResult requestResult) {
									startActivity(new Intent(EvaluationActivity.this,
											ThanksEvaluationActivity.class));
									// Result code 1000 reports a finished evaluation to the
									// activity that started this one.
									setResult(1000);
									finish();
									return true;
								}
	
								@Override
								public boolean onRequestError(int errorCode,
										String des) {
									System.out.println("failed result——>" + des);
									return super.onRequestError(errorCode, des);
								}
	
							});
					
				}

			}
		});
		evaluation_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

		public Map<String, String> getRequestParams(String orderId ,String goodsstar,String servicestar,String ontimestar,String comment) {
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("orderId",orderId );
	        params.put("goodsstar",goodsstar );
	        params.put("servicestar", servicestar);
	        params.put("ontimestar", ontimestar);
	        params.put("comment", comment);
	        

	        return params;
	    }
	
	public class EvaluationAdapter extends ListBaseAdapter<String> {

		public EvaluationAdapter(Context mContext, List<String> list) {
			super(mContext, list);
		}

		@Override
		public View initView(final int position, View convertView) {
			View view;
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag; a new row is inflated and
			// gets a fresh holder, so findViewById runs only once per row view.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(mContext, R.layout.layout_evaluation_item,
						null);
				holder = new ViewHolder();
				holder.img_evalu_item = (ImageView) view
						.findViewById(R.id.img_evalu_item);
				
				holder.goodsName = (TextView) view.findViewById(R.id.tv_goodsName);
				holder.goodsPrice = (TextView) view.findViewById(R.id.tv_goodsPrice);

				view.setTag(holder);
			}
			
			// Every row shows the same name and price from the intent, whatever its position.
			holder.goodsName.setText(goodsName);
			holder.goodsPrice.setText(goodsPrice);
			return view;
		}
	}

	static class ViewHolder {
		ImageView img_evalu_item;
		TextView goodsName;
		TextView goodsPrice;
	}

}
