/*
 * Order confirmation screen. It loads the user's addresses with the stored cookie headers, shows
 * the first one, and lets the user pick another through SelectShippingAddress under request code
 * 999. The shared field info connects these steps: getAddress or onActivityResult sets it, and the
 * submit button does nothing while it is null. Submitting sends that address's id. On success the
 * returned OrderInfo is passed to CashierActivity as the Serializable extra "info". A nested
 * adapter draws each OrderListContent row as a parent item that holds an inner product list.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.ListBaseAdapter;
import com.zalsalor.adapter.OrderListProductAdapter;
import com.zalsalor.base.entity.AddressData;
import com.zalsalor.base.entity.AddressInfo;
import com.zalsalor.base.entity.OrderData;
import com.zalsalor.base.entity.OrderInfo;
import com.zalsalor.base.entity.OrderListContent;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.NoScrollListView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 **/
public class OrderConfirmActivity extends Activity {
	private LinearLayout peopleLL;
	private LinearLayout areaLL;
	private ImageView img_back;
	private ListView lv_confirm;
	private Button bt_submit;
	private RelativeLayout confirm_real;
	/**
	 * Backs ConfirmChlidrenAdapter; onCreate creates it empty.
	 */
	private List<OrderListContent> list;
	/**
	 * The currently chosen address, which stays null until getAddress finds one or the user picks
	 * one.
	 */
	private AddressInfo info;
	private TextView nameTV;
	private TextView mobileTV;
	private TextView areaTV;
	private TextView chooseTV;
	/**
	 * Holds the order from the most recent successful submit; it is also what gets handed to
	 * CashierActivity.
	 */
	private OrderInfo orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_confirm);
		AppManager.getAppManager().addActivity(this);
		img_back = (ImageView) findViewById(R.id.img_orderconfirm_back);
		bt_submit = (Button) findViewById(R.id.btn_suborder);
		chooseTV = (TextView) findViewById(R.id.tv_order_confirm_choose);
		peopleLL = (LinearLayout) findViewById(R.id.ll_order_confirm_people);
		areaLL = (LinearLayout) findViewById(R.id.ll_order_confirm_area);
		nameTV = (TextView) findViewById(R.id.tv_order_confirm_name);
		mobileTV = (TextView) findViewById(R.id.tv_order_confirm_mobile);
		areaTV = (TextView) findViewById(R.id.tv_order_confirm_area);
		confirm_real = (RelativeLayout) findViewById(R.id.confirm_real);
		confirm_real.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SelectShippingAddress.class);
				// Code 999 is the one onActivityResult checks before reading the picked address
				// back.
				startActivityForResult(intent, 999);
			}
		});
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 尚未选择收货地址
				if (info == null) {
					return;
				}

				IBusinessRequest request = RequestManager
						.getRequest(OrderConfirmActivity.this);
				// The cookie headers go on this request just as they do for the address lookup in
				// getAddress.
				request.addHeads(RequestManager
						.getCookiesMap(OrderConfirmActivity.this));
				// The order is tied to the chosen address id; for example, id 42 gives
				// "?addrId=42".
				request.startRequest(HttpServerUrl.SubmitOrder + "?addrId="
						+ info.getId(), new BaseRequestResultListener(
						OrderConfirmActivity.this, OrderData.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						OrderData data = (OrderData) requestResult;
						orderInfo = data.getData();
						Intent intent = new Intent(OrderConfirmActivity.this,
								CashierActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", orderInfo);
						intent.putExtras(bundle);
						// This activity is not finished, so going back from the cashier screen
						// returns here.
						startActivity(intent);
						return true;
					}

					@Override
					public boolean onRequestError(int errorCode, String des) {
						return super.onRequestError(errorCode, des);
					}
				});
			}
		});
		list = new ArrayList<OrderListContent>();
		lv_confirm = (ListView) findViewById(R.id.lv_confirm);
		ConfirmChlidrenAdapter adapter = new ConfirmChlidrenAdapter(
				getApplicationContext(), list);
		lv_confirm.setAdapter(adapter);
		getAddress();
	}

	private void getAddress() {

		IBusinessRequest request = RequestManager.getRequest(OrderConfirmActivity.this);
		request.addHeads(RequestManager.getCookiesMap(OrderConfirmActivity.this));
		request.startRequest(HttpServerUrl.selectAddrress2,
				new BaseRequestResultListener(this, AddressData.class) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						AddressData data = (AddressData) requestResult;
						// Only the first returned address is used. A null or empty list shows the
						// choose prompt, hides the name and area rows, and leaves info null so
						// submit is ignored.
						if (data.getData() != null && data.getData().size() > 0) {
							info = data.getData().get(0);
							chooseTV.setVisibility(View.GONE);
							peopleLL.setVisibility(View.VISIBLE);
							areaLL.setVisibility(View.VISIBLE);
							nameTV.setText(info.getName());
							mobileTV.setText(info.getMobile());
							// Province, city and address are joined with no separators after the
							// fixed prefix.
							areaTV.setText("收货地址: " + info.getProvince()
									+ info.getCity() + info.getAddress());
						} else {
							chooseTV.setVisibility(View.VISIBLE);
							peopleLL.setVisibility(View.GONE);
							areaLL.setVisibility(View.GONE);
						}
						return true;
					}
				}, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other code or result, including a cancelled pick, leaves the current info and
		// display unchanged, and a null data intent is ignored too.
		if (requestCode == 999 && resultCode == RESULT_OK) {
			if (data != null) {
				// Replacing info means the next submit uses the newly picked address id, and the
				// labels are refreshed the same way getAddress fills them.
				info = (AddressInfo) data.getExtras().getSerializable("info");
				chooseTV.setVisibility(View.GONE);
				peopleLL.setVisibility(View.VISIBLE);
				areaLL.setVisibility(View.VISIBLE);
				nameTV.setText(info.getName());
				mobileTV.setText(info.getMobile());
				areaTV.setText("收货地址: " + info.getProvince() + info.getCity()
						+ info.getAddress());
			}
		}
		// The superclass still receives every result, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Parent-row adapter, where each row holds a non-scrolling inner list of products.
	 */
	private class ConfirmChlidrenAdapter extends
			ListBaseAdapter<OrderListContent> {

		public ConfirmChlidrenAdapter(Context mContext,
				List<OrderListContent> list) {
			super(mContext, list);
		}

		@Override
		public View initView(int position, View convertView) {
			View view;
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, which skips inflating and
			// the findViewById lookup.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(mContext,
						R.layout.layout_orderconfirm_parent_item, null);
				holder = new ViewHolder();
				holder.lv_children = (NoScrollListView) view
						.findViewById(R.id.lv_confirm_order);
				view.setTag(holder);
			}
			// position is not used and this.list is the adapter's own list field, so each parent
			// row gets a fresh inner adapter over the same full list.
			OrderListProductAdapter olpAdapter = new OrderListProductAdapter(
					getApplicationContext(), this.list);
			holder.lv_children.setAdapter(olpAdapter);
			return view;
		}

	}

	/**
	 * Caches the inner list view for each row through the view tag.
	 */
	static class ViewHolder {
		NoScrollListView lv_children;
	}

}
