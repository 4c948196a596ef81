/*
 * Shows one order's details and offers the action that fits its state. Reads the order number,
 * shop name, state code and amount from the launching Intent, sets the action buttons by state
 * code, then requests the detail by order number and fills the header, contact, amount and store
 * fields and the product list from the reply. Button taps then open tracking, cancel the order,
 * open the cashier, confirm receipt or open evaluation. The state code chosen at start drives both
 * the button setup in initView and the branch taken in onClick, so the two must stay in step.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.ListBaseAdapter;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.Commoditylist;
import com.zalsalor.base.entity.OrderDetailData;
import com.zalsalor.base.entity.OrderDetailInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.NoScrollListView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListDetailActivity extends Activity implements View.OnClickListener {
	private ImageView img_back;// 图片返回按钮
	private LinearLayout llMain;
	private TextView tv_titleState;
	private TextView tv_digitalNumber;
	private TextView tv_dateTime;
	private TextView tvShopinName;
	private TextView tv_contactPerson;
	private TextView tv_phoneNumber;
	private TextView tv_detailedAddress;
	private Button track; 
	private TextView tv_allGoodsMoney;
	private TextView tv_freightamount;
	private TextView tv_realpaymentAmount;
	private NoScrollListView lv_order_detail;
	private Button btn_Confirm_receiptToo;//取消订单
	private Button btn_Confirm_receipt;//付款/确认收货/评价
	
	/**
	 * Extras read in initView: ShopName fills the shop and store-name fields, Type picks which
	 * action buttons show and what the main button does, and orderMoney is only passed on to the
	 * cashier screen.
	 */
	private String ShopName;
	private int Type;
	private Double orderMoney;
	
	private TextView tv_storeName,tv_storeNum,tv_storeAddress;

	/**
	 * Order number from the orderNo extra; it keys the detail, cancel and confirm requests and is
	 * handed to the tracking and evaluation screens.
	 */
	private String oNo;
	/**
	 * Replaced by each detail reply and may be null; onClick reads its delivery flag before
	 * opening payment, so it checks for null first.
	 */
	private OrderDetailInfo orderDetailInfo;
	private List<Commoditylist> list = new ArrayList<Commoditylist>();
	/**
	 * Binds each product row's name, price, quantity and picture; the adapter is built anew on
	 * each detail reply with the list taken from that reply.
	 */
	private class OrderDetailAdapter extends ListBaseAdapter<Commoditylist> {

		public OrderDetailAdapter(Context mContext, List<Commoditylist> list) {
			super(mContext, list);
		}

		@Override
		public View initView(int position, View convertView) {
			View view = convertView;
			ViewHolder holder = null;

			// A recycled row already carries its ViewHolder as its tag, so the lookups are
			// skipped; a new row is inflated once and tagged so later reuse finds the same holder.
			if (null != convertView) {
				view = convertView;
				holder = (ViewHolder) view.getTag();// 获取标签

			} else {
				view = View.inflate(mContext, R.layout.lv_product_item, null);
				holder = new ViewHolder();
				holder.iv_produ = (ImageView) view.findViewById(R.id.iv_produ);// 获取商品图片
				holder.tv_pr = (TextView) view.findViewById(R.id.tv_pr);// 获取商品名称
				

				holder.tv_price = (TextView) view.findViewById(R.id.tv_price);// 获取价格
				holder.tv_number = (TextView) view
						.findViewById(R.id.tv_number);// 获取数量

				view.setTag(holder); // 加标签
			}
			// Every bind overwrites all four views, so a recycled row never shows the previous
			// item's values.
			holder.tv_pr.setText(list.get(position).getCommoditykam());// 初始化商品名称
			holder.tv_price.setText("¥" + list.get(position).getCommodityprice());// 价格
			holder.tv_number.setText("×"+list.get(position).getQuantityGoods() + "");// 数量
			// The picture is requested into the row's own ImageView with the shared default image
			// options, so a reused row gets the image for its new position.
			RequestManager.getImageRequest(mContext).startImageRequest(list.get(position).getImg(), holder.iv_produ, BaseRequest.getDefaultImageOption(mContext));
			return view;
		}

	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	static class ViewHolder {
		ImageView iv_produ;//  商品图片
		TextView tv_pr;// 商品名称
		TextView tv_number;// 数量
		TextView tv_price;// 价格
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail);

		//顶部返回按钮
		img_back = (ImageView) findViewById(R.id.img_wait_delivery_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initView();
		// Registers the screen with the app-wide activity manager so it can be closed along with
		// the other tracked screens.
		AppManager.getAppManager().addActivity(this);
	}

	/*
	 * 获取控件
	 */
	private void initView() {
		
		llMain = (LinearLayout) findViewById(R.id.llMain);
		// Applies the app font to every view under the root layout.
		FontManager.changeFonts(llMain, this);
		
		tv_titleState = (TextView) findViewById(R.id.titleState);//订单状态
		tv_digitalNumber = (TextView) findViewById(R.id.DigitalNumber);//数字编号
		tv_dateTime = (TextView) findViewById(R.id.DateTime);//时间
		tvShopinName = (TextView) findViewById(R.id.tvShopinName);//店铺名称
		tv_contactPerson = (TextView) findViewById(R.id.ContactPerson);//联系人
		tv_phoneNumber = (TextView) findViewById(R.id.PhoneNumber);//电话号码
		tv_detailedAddress = (TextView) findViewById(R.id.DetailedAddress);//详细地址

		tv_allGoodsMoney = (TextView) findViewById(R.id.allgoodsmoney);//商品总金额

		tv_freightamount = (TextView) findViewById(R.id.Freightamount);//运费
		tv_realpaymentAmount = (TextView) findViewById(R.id.Realpaymentamount);//实付款金额
		lv_order_detail = (NoScrollListView) findViewById(R.id.lv_wait_delivery);//商品列表


		track = (Button) findViewById(R.id.btn_order_detail_track);//物流信息

		btn_Confirm_receiptToo = (Button) findViewById(R.id.btn_Confirm_receiptToo);//取消订单
		btn_Confirm_receipt = (Button) findViewById(R.id.btn_Confirm_receipt);//付款/确认收货/评价
		tv_storeName = (TextView) findViewById(R.id.tv_storeName);//商店名称
		tv_storeNum = (TextView) findViewById(R.id.tv_storeNum);//电话号码
		tv_storeAddress = (TextView) findViewById(R.id.tv_storeAddress);//商店地址
		
		Intent intent = getIntent();
		oNo= intent.getStringExtra("orderNo");
		ShopName = intent.getStringExtra("ShopName");
		// A missing Type extra gives 0 and a missing orderMoney gives 0.0, and neither matches any
		// button branch below.
		Type = intent.getIntExtra("Type", 0);
		orderMoney = intent.getDoubleExtra("orderMoney", 0);
		
		track.setOnClickListener(this);
		btn_Confirm_receiptToo.setOnClickListener(this);
		// State codes: 2 shows pay and cancel, 3 hides both, 4 and 5 show only the main button as
		// confirm receipt or evaluate. Branches 4 and 5 leave the cancel button as the layout set
		// it, and any other code leaves both buttons unchanged.
		if(Type==2){//待付款
			btn_Confirm_receipt.setVisibility(View.VISIBLE);
			btn_Confirm_receiptToo.setVisibility(View.VISIBLE);
			btn_Confirm_receipt.setText("付款");
			btn_Confirm_receiptToo.setText("取消订单");
		}else if(Type==3){//待发货
			
			btn_Confirm_receipt.setVisibility(View.GONE);
			btn_Confirm_receiptToo.setVisibility(View.GONE);
		}else if(Type==4){//待收货 确认收货
			
			btn_Confirm_receipt.setVisibility(View.VISIBLE);
			btn_Confirm_receipt.setText("确认收货");
		}else if(Type==5){//待评论  评论
		btn_Confirm_receipt.setVisibility(View.VISIBLE);
			btn_Confirm_receipt.setText("评价");
		}
		btn_Confirm_receipt.setOnClickListener(this);
		// The detail request runs last, after every view is bound and oNo has been read, because
		// the reply handler writes to those views and the URL needs the number.
		OrderInfo();
	}

	/*
	 * 获取订单详情并显示
	 */
	private void OrderInfo() {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.OrderDetail+"?orderNo="+oNo, new BaseRequestResultListener(this, OrderDetailData.class) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                OrderDetailData odd = (OrderDetailData) requestResult;
                // Stored before the null check, so a reply without data clears any earlier value
                // to null.
                orderDetailInfo = odd.getData();

                if(odd.getData()!=null){

                	//标题下订单状态
                    tv_titleState.setText(odd.getData().getTitlestate());
                    //订单号
                    tv_digitalNumber.setText(odd.getData().getDigitalnumber());
                    //订单时间
                    tv_dateTime.setText(odd.getData().getDateTime());
                    // The shop name shown here comes from the Intent extra, not from the reply.
                    tvShopinName.setText(ShopName);
                    //联系人姓名
                    tv_contactPerson.setText(odd.getData().getContactperson());
                    //联系人号码
                    tv_phoneNumber.setText(odd.getData().getPhonenumber());
                    //详细地址
                    tv_detailedAddress.setText(odd.getData().getDetailedAddress());
                    //商品总金额
                    tv_allGoodsMoney.setText("¥"+odd.getData().getAllgoodsmoney());

                    //运费(如果为空，就默认为免费0.00元)
                    if(TextUtils.isEmpty(odd.getData().getfFreightamount())){
                        tv_freightamount.setText("+"+"¥"+"0.00");
                    }else{
                        tv_freightamount.setText("+"+"¥"+odd.getData().getfFreightamount()+"");
                    }

                    //实付款金额
                    tv_realpaymentAmount.setText("¥"+odd.getData().getRealpaymentamount());
                    
                    //店铺信息
                    if(!TextUtils.isEmpty(ShopName)){
                    	tv_storeName.setText(ShopName);
                    	tv_storeNum.setText(odd.getData().getStorePhone());
                    	tv_storeAddress.setText(odd.getData().getStoreAddress());
                    }else{
                    	tv_storeName.setText("");
                    	tv_storeNum.setText("");
                    	tv_storeAddress.setText("");
                    }
                    // The tracking button shows only when the reply has a courier phone.
                    if(TextUtils.isEmpty(orderDetailInfo.getCourierPhone())){
                        track.setVisibility(View.GONE);
                    }else{
                        track.setVisibility(View.VISIBLE);
                    }
                }
                
                // Without data the field keeps its earlier list, an empty list at first, so the
                // adapter then shows no rows.
                if(odd.getData()!=null){
                    list = odd.getData().getCommoditylist();
                }
                OrderDetailAdapter adapter = new OrderDetailAdapter(OrderListDetailActivity.this, list);
                lv_order_detail.setAdapter(adapter);
                return true;
            }

            @Override
            public boolean onRequestError(int errorCode, String des) {
                // Errors are left to the shared listener's default handling.
                return super.onRequestError(errorCode, des);
            }
        }, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_detail_track://查看物流
			Intent intent = new Intent(this, TrackActivity.class);
			intent.putExtra("orderId", oNo);
			startActivity(intent);
			break;
		// Cancelling sends the order id with a fixed comment text; on success a toast is shown and
		// the screen closes.
		case R.id.btn_Confirm_receiptToo://取消订单
			IBusinessRequest requestCancel = RequestManager.getRequest(this);
			requestCancel.addHeads(RequestManager.getCookiesMap(this));
			requestCancel.startRequest(HttpServerUrl.CancelOrder+"?orderId="+oNo+"&comment="+"宝宝任性！", new BaseRequestResultListener(this) {
				@Override
				public boolean onRequestSuccess(IRequestResult requestResult) {
					CommToast.showMessage("订单已取消");
					finish();
					return true;
				}

				@Override
				public boolean onRequestError(int errorCode, String des) {
					return super.onRequestError(errorCode, des);
				}
			});
			break;	
		case R.id.btn_Confirm_receipt://付款/确认收货/评价
			// Uses the state code from the Intent, the same one that set the button's text in
			// initView.
			switch (Type) {
			case 2:
				// For a self-pickup-only order ("0" delivery flag) the notice is shown, and the
				// cashier screen still opens after it in either case.
				if(orderDetailInfo != null && "0".equals(orderDetailInfo.getDelivery())){
					CommToast.showMessage("该订单只支持自提");
				}
				startActivity(new Intent(this,CashierActivity.class)
				.putExtra("status", 1)
				.putExtra("orderNumber", oNo)
				.putExtra("orderMoney", orderMoney));
				break;
			// Confirming receipt closes the screen on success; this listener overrides no error
			// callback, so errors use the shared listener's handling.
			case 4:
				IBusinessRequest requestC = RequestManager.getRequest(this);
				requestC.addHeads(RequestManager.getCookiesMap(this));
				requestC.startRequest(HttpServerUrl.Comfirmorder+"?orderNo="+oNo, new BaseRequestResultListener(this) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CommToast.showMessage("确认收货成功！");
						finish();
						return true;
					}
				});
				break;
			case 5:
				Intent eva = new Intent(this,EvaluationActivity.class);
				eva.putExtra("orderId", oNo);
				eva.putExtra("goodsName", ShopName);
				// Started for a result under code 1000 so onActivityResult can close this screen
				// when evaluation returns.
				startActivityForResult(eva, 1000);
				break;
			default:
				break;
			}
	    	break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any return from evaluation closes the screen, whatever its result code, including a
		// cancel.
		switch (requestCode) {
		case 1000://评价返回
			finish();
			break;
		}
		
	}
}
