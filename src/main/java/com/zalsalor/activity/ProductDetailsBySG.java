/*
 * Shows one product fetched from the server by the "goodsId" intent extra and lets the user add it
 * to the cart, buy it now or share it. onCreate calls initView, which reads and URL-encodes the
 * saved city and street, binds the views and starts getProductDetail; its success callback stores
 * detailInfo and calls setView. Both purchase buttons first require a cookie map holding "sid",
 * otherwise LoginActivity opens. Each purchase path sets the shared fields type and number before
 * AddShopCart, and the request's success callback reads type to choose what happens next.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.ProductDetailData;
import com.zalsalor.adapter.ProductDetailInfo;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.ShareData;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ProductDetailsBySG extends Activity implements CommonTitle.OnTitleIconClickListener,View.OnClickListener {
	private CommonTitle commonTitle;
	private String goodsId;
	private LinearLayout llMain;
	private LinearLayout ll_share;
	private ProductDetailInfo detailInfo;
	private TextView tvProductTitle;
	private TextView tvOldPrice;
	private Button addShopCart;
	private Button btBuyNow;
	private ImageView img;
	private String city;
	private String street;
	private PopupWindow popWindow;
	private TextView newPrice;
	private TextView sell;
	/**
	 * Purchase mode read by the AddShopCart callback: 0 for buy now, which opens ShopCartBySG on
	 * success, and 1 for add to cart, which shows a toast.
	 */
	private int type;
	/**
	 * Quantity sent as the num parameter: fixed at 1 for add to cart, taken from the popup counter
	 * for buy now.
	 */
	private int number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details_by_shangou);
		goodsId=getIntent().getStringExtra("goodsId");
		initView();
		AppManager.getAppManager().addActivity(this);
	}
	private void initView(){
		// A missing key yields "", so city and street are never null before encoding.
		SharedPreferences sp=this.getSharedPreferences("jcAddress", MODE_PRIVATE);
		if(sp!=null){
			city=sp.getString("cityName", "");
			street=sp.getString("street", "");
		}
		// Encoding happens once here, so both requests can paste city and street straight into
		// their query strings; for example a space becomes "+" and each non-ASCII character
		// becomes its UTF-8 bytes as %XX escapes.
		try {
			city=URLEncoder.encode(city,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			street=URLEncoder.encode(street,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		commonTitle = (CommonTitle) findViewById(R.id.title);
		commonTitle.setTitle(R.string.product_detail);
		commonTitle.enableLeftIcon();
		commonTitle.enableRightIcon();
		commonTitle.setRightIconBgDrawable(getResources().getDrawable(R.drawable.shopcart_suspension));
		commonTitle.setOnTitleIconClickListener(this);
		tvProductTitle = (TextView) findViewById(R.id.tvProductTitle);
		tvOldPrice = (TextView) findViewById(R.id.tvOldPrice);
		addShopCart = (Button) findViewById(R.id.addShopCart);
		addShopCart.setOnClickListener(this);
		btBuyNow = (Button) findViewById(R.id.btBuyNow);
		btBuyNow.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.iv_product_detail_pic);
		newPrice = (TextView) findViewById(R.id.tv_product_detail_sg_price);
		sell = (TextView) findViewById(R.id.tv_product_detail_sg_sell);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		getProductDetail();
	}
	/**
	 * goodsId is appended without encoding, unlike city and street. The views keep their layout
	 * contents until the request succeeds, because only the callback assigns detailInfo and calls
	 * setView.
	 */
	private void getProductDetail() {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.CatgoryGoodsDetail+"?goodsId="+goodsId+"&city="+city+"&street="+street, new BaseRequestResultListener(this, ProductDetailData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				ProductDetailData data = (ProductDetailData) requestResult;
				detailInfo=data.getData();
				setView();
				return true;
			}
		} ,0);
	}
	/**
	 * Must run only after detailInfo is set, since every line dereferences it. A null or empty
	 * spec clears tvOldPrice explicitly. The price gets a yuan sign, so a discount price of 12.5
	 * shows as "¥12.5".
	 */
	private void setView() {
		RequestManager.getImageRequest(this).startImageRequest(detailInfo.getImg_url(), img, BaseRequest.getDefaultImageOptions(this, R.drawable.default_goods));
		tvProductTitle.setText(detailInfo.getName());
		if(!TextUtils.isEmpty(detailInfo.getSpec())){
			tvOldPrice.setText(detailInfo.getSpec());
		}else{
			tvOldPrice.setText("");
		}
		newPrice.setText("¥"+detailInfo.getDiscountprice());
	}
	
	@Override
	public void onLeftIconClick(View v) {
		this.finish();
	}
	@Override
	public void onRightIconClick(View v) {
		// Counts as logged in only when the cookie map is non-null, non-empty and has a "sid"
		// entry; a null map, an empty map or a missing sid all open LoginActivity.
		Map<String,String> map=RequestManager.getCookiesMap(this);
		if(map!=null&&map.size()>0){
			if(map.get("sid")==null){
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, ShopCartBySG.class);
				startActivity(intent);
			 }
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
	}
	/**
	 * Callers must set type and number first, because the query reads number and the callback
	 * reads type when the response arrives. The request uses the application context, while the
	 * listener gets the activity.
	 */
	private void AddShopCart(){
		IBusinessRequest req=RequestManager.getRequest(getApplicationContext());
		req.addHeads(RequestManager.getCookiesMap(this));
		req.startRequest(HttpServerUrl.AddQuickCart+"?goodsId="+goodsId+"&city="+city+"&street="+street+"&num="+number, new BaseRequestResultListener(this,BaseEntity.class,true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				// With type 0 the buy-now popup stays open while the cart screen starts.
				if(type==0){
					Intent intent = new Intent(ProductDetailsBySG.this, ShopCartBySG.class);
					startActivity(intent);
				}else{
					CommToast.showMessage("加入购物车成功");
				}
				return false;
			}
			@Override
			public boolean onRequestError(int errorCode, String des) {
				return super.onRequestError(errorCode, des);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same login check as onRightIconClick. On success it only selects mode 0 and opens the
		// quantity popup; the request is sent from the popup's button.
		case R.id.btBuyNow:
			Map<String,String> map=RequestManager.getCookiesMap(this);
			if(map!=null&&map.size()>0){
			if(map.get("sid")==null){
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				type=0;
				showPopupWindows();
			 }
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_share:
			getShare();
			break;
		// Skips the popup: mode 1 with a quantity of exactly 1 is sent at once.
		case R.id.addShopCart:
			Map<String,String> map1=RequestManager.getCookiesMap(this);
			if(map1!=null&&map1.size()>0){
			if(map1.get("sid")==null){
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				type=1;
				number=1;
				AddShopCart();
			 }
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	/** 分享 */
	private void getShare() {
		// Unlike the other requests, this one sends no cookie headers. The response's title,
		// content and picture fill the share dialog, and its link serves as both the title link
		// and the shared URL.
		IBusinessRequest request = RequestManager.getRequest(this);
		request.startRequest(HttpServerUrl.getShare,
				new BaseRequestResultListener(this, ShareData.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						ShareData data = (ShareData) requestResult;
						 
							ShareSDK.initSDK(ProductDetailsBySG.this);
					        OnekeyShare oks = new OnekeyShare();
					        //关闭sso授权
					        oks.disableSSOWhenAuthorize(); 
					    	// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
					    	oks.setTitle(data.getData().getTitle());
					    	// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
					    	oks.setTitleUrl(data.getData().getLink());
					    	// text是分享文本，所有平台都需要这个字段
					    	oks.setText(data.getData().getContent());
					    	// url仅在微信（包括好友和朋友圈）中使用
					    	oks.setUrl(data.getData().getLink());
					    	oks.setImageUrl(data.getData().getPic());
						    // 启动分享GUI
						    oks.show(ProductDetailsBySG.this);
						return true;
					}
				} ,0);
	}
	
	/**分享*/
	private void showShare() {
		// Builds the share dialog from constant strings and a local image path instead of server
		// data, and shows it with the application context rather than the activity.
		ShareSDK.initSDK(getApplicationContext());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 
    	// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
    	oks.setTitle(getString(R.string.share));
    	// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
    	oks.setTitleUrl("http://sharesdk.cn");
    	// text是分享文本，所有平台都需要这个字段
    	oks.setText("我是分享文本");
    	// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
    	oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
    	// url仅在微信（包括好友和朋友圈）中使用
    	oks.setUrl("http://sharesdk.cn");
    	// comment是我对这条分享的评论，仅在人人网和QQ空间使用
    	oks.setComment("我是测试评论文本");
    	// site是分享此内容的网站名称，仅在QQ空间使用
    	oks.setSite("示例商城");
    	// siteUrl是分享此内容的网站地址，仅在QQ空间使用
    	oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(getApplicationContext());
	}
	
	/**判断购买数量*/
	private void showPopupWindows() {
		// tv_count is the only store of the count: each tap parses its text again. Plus has no
		// upper limit. Minus stops at 1, so 3 becomes 2 and 1 stays 1. The confirm button copies
		// the count into number and sends the request; type is already 0 from onClick.
		View popView = getLayoutInflater().inflate(R.layout.layout_buynow_popupwindow, null, false);
		ImageView iv_add=(ImageView)popView.findViewById(R.id.iv_add);
		ImageView iv_reduce=(ImageView)popView.findViewById(R.id.iv_reduce);
		Button btnBuyNow=(Button)popView.findViewById(R.id.btnBuyNow);
		final TextView tv_count=(TextView)popView.findViewById(R.id.tv_count);
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count=Integer.parseInt(tv_count.getText().toString());
			    count++;
			    tv_count.setText(count+"");
			}
		});
		iv_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count=Integer.parseInt(tv_count.getText().toString());
				if(count>1){
					count--;
					tv_count.setText(count+"");
				}
				
			}
		});
		btnBuyNow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				number=Integer.valueOf(tv_count.getText().toString());
				AddShopCart();
			}
		});
		// Full width with wrapped height, anchored at the bottom of the window that holds the
		// title bar. Being focusable lets it take input. The touch interceptor returns false, so
		// touches go on to normal handling.
		popWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_right));
		popWindow.showAtLocation(commonTitle, Gravity.BOTTOM , 0, 0);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	
}
