/*
 * Builds the account page: a title bar with a settings icon, rows that open favorites, balance,
 * orders, addresses, messages, feedback, a phone dialer and a share sheet, plus text and image
 * views filled from the server. Each onResume fires two requests: one for favorite count, balance
 * and the four order-status counts, and one for the user profile. Their responses are stored in
 * the data and userinfo fields, which later clicks read: the balance row needs data and the
 * settings icon passes userinfo along. Requests still pending are cancelled by TAG when the view
 * is destroyed.
 */
package com.zalsalor.user;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.FavoritesActivity;
import com.zalsalor.activity.FeedBackActivity;
import com.zalsalor.activity.ManagerShippingAddress;
import com.zalsalor.activity.MessageActivity;
import com.zalsalor.activity.MyBalanceActivity;
import com.zalsalor.activity.MyOrderListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SettingActivity;
import com.zalsalor.base.entity.BalanceData;
import com.zalsalor.base.entity.FavoritesData;
import com.zalsalor.base.entity.FavoritesInfo;
import com.zalsalor.base.entity.ShareData;
import com.zalsalor.base.entity.UserData;
import com.zalsalor.base.entity.UserInfo;
import com.zalsalor.base.entity.searchcount;
import com.zalsalor.base.fragment.BaseFragment;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.List;
import java.util.Map;

public class MyFragment extends BaseFragment implements View.OnClickListener, CommonTitle.OnTitleIconClickListener {

	/**
	 * Used both as the page name and as the tag for cancelling requests in onDestroyView.
	 */
	private static final String TAG = MyFragment.class.getSimpleName();
	/**
	 * 根视图
	 */
	private LinearLayout llMain;
	/**
	 * 标题
	 */
	private CommonTitle commonTitle;
	/**
	 * 我的收藏
	 */
	private LinearLayout ll_favorite;
	/**
	 * 意见反馈
	 */
	private LinearLayout ll_feed_back;
	/**
	 * 我的订单
	 */
	private LinearLayout ll_my_orders;
	/**
	 * 我的余额
	 */
	private LinearLayout ll_my_balance;
	/**
	 * 消息中心
	 */
	private LinearLayout ll_message;
	/**
	 * 收货地址
	 */
	private LinearLayout ll_shipping_address;
	/**
	 * 红包切换
	 */
	private LinearLayout lin_red_envelope;
	/**
	 * 联系客服
	 */
	private LinearLayout ll_contact_service;

	private LinearLayout llShare;

	private ImageView ivAccountPicture;

	private TextView favoriteNum;

	private TextView balanceNum;

	private TextView tvNikeName;

	/**
	 * Latest response from the collection-and-balance request. It is null until the first
	 * successful reply, and null again if a reply carries no data; the balance row ignores clicks
	 * while it is null.
	 */
	private searchcount data;

	private FavoritesData fd;

	private List<FavoritesInfo> fList;

	private LinearLayout ll_waitfk;

	private LinearLayout ll_waitjd;

	private LinearLayout ll_waitfh;

	private TextView tv_obligation;

	private TextView tv_waitinglist;

	private TextView tv_noshipped;

	private TextView tv_noreceeving;

	private LinearLayout ll_waitsh;

	/**
	 * Balance text last sent to MyBalanceActivity. It is set on each balance click, with "0.00"
	 * when the server value is empty.
	 */
	private String Money = "";

	/**
	 * Profile from the last selectUser response. It stays null until that reply arrives and is
	 * handed to SettingActivity as is.
	 */
	private UserInfo userinfo;

	private LinearLayout llRefund;


	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		// Builds the view without a parent; initView then looks up every child, so all view fields
		// are set before any request can reply.
		View view = inflater.inflate(R.layout.fragment_my, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		llMain = (LinearLayout) view.findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, getActivity());

		commonTitle = (CommonTitle) view.findViewById(R.id.title);
		commonTitle.setTitle(R.string.button_my);
		// The right icon shows the settings drawable; its clicks come back to onRightIconClick
		// through the listener registered below.
		commonTitle.enableRightIcon();
		commonTitle.setRightIconBgDrawable(getResources().getDrawable(R.drawable.top_title_setting_states));
		commonTitle.setOnTitleIconClickListener(this);

		ll_favorite = (LinearLayout) view.findViewById(R.id.ll_favorite);
		ll_favorite.setOnClickListener(this);

		ll_feed_back = (LinearLayout) view.findViewById(R.id.ll_feed_back);
		ll_feed_back.setOnClickListener(this);

		ll_my_orders = (LinearLayout) view.findViewById(R.id.ll_my_orders);
		ll_my_orders.setOnClickListener(this);

		ll_my_balance = (LinearLayout) view.findViewById(R.id.ll_my_balance);
		ll_my_balance.setOnClickListener(this);

		ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
		ll_message.setOnClickListener(this);

		ll_shipping_address = (LinearLayout) view.findViewById(R.id.ll_shipping_address);
		ll_shipping_address.setOnClickListener(this);

		ll_contact_service = (LinearLayout) view.findViewById(R.id.ll_contact_service);
		ll_contact_service.setOnClickListener(this);

		llShare = (LinearLayout) view.findViewById(R.id.llShare);
		llShare.setOnClickListener(this);

		// These four views have no click handling; getBalances and getUserInfo fill them.
		ivAccountPicture = (ImageView) view.findViewById(R.id.ivAccountPicture);
		favoriteNum = (TextView) view.findViewById(R.id.favoriteNum);
		balanceNum = (TextView) view.findViewById(R.id.balanceNum);
		tvNikeName = (TextView) view.findViewById(R.id.tvNikeName);

		// 待付款跳转
		ll_waitfk = (LinearLayout) view.findViewById(R.id.ll_waitfk);
		// 待接单跳转
		ll_waitjd = (LinearLayout) view.findViewById(R.id.ll_waitjd);
		// 待发货跳转
		ll_waitfh = (LinearLayout) view.findViewById(R.id.ll_waitfh);
		// 待收货跳转
		ll_waitsh = (LinearLayout) view.findViewById(R.id.ll_waitsh);
		// All four order-status rows route to onClick, which opens the order list with a different
		// "intent" value for each row.
		ll_waitfk.setOnClickListener(this);
		ll_waitjd.setOnClickListener(this);
		ll_waitfh.setOnClickListener(this);
		ll_waitsh.setOnClickListener(this);

		// Targets for the four order-status counts that getBalances writes.
		tv_obligation = (TextView) view.findViewById(R.id.tv_obligation);
		tv_waitinglist = (TextView) view.findViewById(R.id.tv_waitinglist);
		tv_noreceeving = (TextView) view.findViewById(R.id.tv_noreceeving);
		tv_noshipped = (TextView) view.findViewById(R.id.tv_noshipped);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending requests under this tag so that no reply tries to write into views that
		// are already destroyed.
		RequestManager.cancelRequestByTag(TAG);
	}

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	public void recycle() {

	}

	@Override
	public void setParams(Map<?, ?> params) {

	}

	/**
	 * 获取收藏的和余额
	 */
	private void getBalances() {
		// Sends the request with the session cookies as headers. On success, one reply fills the
		// favorite count, the balance and the four order-status counts.
		IBusinessRequest balance_request = RequestManager.getRequest(getActivity());
		balance_request.addHeads(RequestManager.getCookiesMap(getActivity()));
		balance_request.startRequest(HttpServerUrl.QueryCollectionAndBalance, new BaseRequestResultListener(getActivity(),
				BalanceData.class) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				// The cast holds because the listener was built with BalanceData.class as the
				// result type.
				BalanceData balanceData = (BalanceData) requestResult;
				MyFragment.this.data = balanceData.getData();
				// When the reply has no data, the field becomes null and the views keep their
				// earlier text.
				if (MyFragment.this.data != null) {

					// Appending "" turns the value into text, so a collect value of 5 shows as
					// "5".
					favoriteNum.setText(MyFragment.this.data.getCollect() + "");
					balanceNum.setText(MyFragment.this.data.getMoney() + "");
					tv_obligation.setText(MyFragment.this.data.getObligation());
					tv_waitinglist.setText(MyFragment.this.data.getWaitinglist());
					tv_noshipped.setText(MyFragment.this.data.getNoshipped());
					tv_noreceeving.setText(MyFragment.this.data.getNoreceeving());
				}
				return true;
			}

			@Override
			public boolean onRequestError(int errorCode, String des) {
				// Hands errors to the base listener's default handling.
				return super.onRequestError(errorCode, des);
			}
		}, 0);

	}

	@Override
	public void onClick(View v) {
		Intent favorites_intent;
		switch (v.getId()) {

			case R.id.ll_favorite:
				favorites_intent = new Intent(getActivity(), FavoritesActivity.class);
				// Request code 1000 is only passed to super in onActivityResult; this fragment
				// does nothing else with the result.
				startActivityForResult(favorites_intent, 1000);
				break;
			case R.id.ll_my_balance:
				// 余额数据尚未加载时不跳转
				if (data == null) {
					break;
				}
				Intent myBalance_intent = new Intent(getActivity(), MyBalanceActivity.class);
				// TextUtils.isEmpty is true for null or "", so either case sends "0.00". For
				// example, money "12.50" is sent as is, and an empty value is sent as "0.00".
				if (!TextUtils.isEmpty(data.getMoney()))
				{
					Money = data.getMoney();
				}else{
					Money = "0.00";
				}
				myBalance_intent.putExtra("balance",Money);
				// Passes the server's pay-password flag through unchanged, alongside the balance
				// text.
				myBalance_intent.putExtra("hasPayPass",data.getHaspaypassword());
				startActivity(myBalance_intent);

				break;
			case R.id.ll_waitfk:
				Intent intentfk = new Intent(getActivity(), MyOrderListActivity.class);
				// The four status rows send 1, 2, 3 and 4 in that order; the plain "my orders" row
				// below sends no extra.
				intentfk.putExtra("intent",1);
				startActivity(intentfk);
				break;
			case R.id.ll_waitjd:
				Intent intentjd = new Intent(getActivity(), MyOrderListActivity.class);
				intentjd.putExtra("intent",2);
				startActivity(intentjd);
				break;
			case R.id.ll_waitfh:
				Intent intentfh = new Intent(getActivity(), MyOrderListActivity.class);
				intentfh.putExtra("intent",3);
				startActivity(intentfh);
				break;
			case R.id.ll_waitsh:
				Intent intentsh = new Intent(getActivity(), MyOrderListActivity.class);
				intentsh.putExtra("intent",4);
				startActivity(intentsh);
				break;
			case R.id.ll_my_orders:
				// 我的订单
				Intent orders_intent = new Intent(getActivity(), MyOrderListActivity.class);
				startActivity(orders_intent);
				break;
			case R.id.ll_shipping_address:
				//收货地址
				Intent address_intent = new Intent(getActivity(), ManagerShippingAddress.class);
				startActivity(address_intent);
				break;
			case R.id.ll_message:
				Intent message_intent = new Intent(getActivity(), MessageActivity.class);
				startActivity(message_intent);
				break;
			case R.id.ll_contact_service:
				// ACTION_DIAL only opens the dialer with the number filled in and places no call.
				// The Uri named data is local to the switch from its declaration onward, so the
				// balance case above still reads the field.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:4000000000");
				callIntent.setData(data);
				startActivity(callIntent);
				break;
			case R.id.ll_feed_back:
				Intent feedBack_intent = new Intent(getActivity(), FeedBackActivity.class);
				startActivity(feedBack_intent);
				break;
			case R.id.llShare:
				// The share sheet opens only after the share content arrives from the server.
				getShare();
				break;
			default:
				break;
		}
	}

	@Override
	public void onLeftIconClick(View v) {
		// 左边按钮回调

	}

	@Override
	public void onRightIconClick(View v) {
		// 设置页面跳转
		Intent setting_intent = new Intent(getActivity(), SettingActivity.class);
		// Before the first profile reply, this extra is null.
		setting_intent.putExtra("userinfo",userinfo);
		startActivity(setting_intent);

	}

	private void getShare(){
		// Unlike the balance and profile requests, this one adds no cookie headers.
		IBusinessRequest request = RequestManager.getRequest(getActivity());
		request.startRequest(HttpServerUrl.getShare,new BaseRequestResultListener(getActivity(),ShareData.class,true){
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				ShareData data = (ShareData)requestResult;
				// The SDK is set up again on each share reply, before OnekeyShare is built.
				ShareSDK.initSDK(MyFragment.this.getActivity());
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
				oks.setTitle(data.getData().getTitle());
				// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
				oks.setTitleUrl(data.getData().getLink());
				// text是分享文本，所有平台都需要这个字段
				oks.setText(data.getData().getContent());
				// url仅在微信（包括好友和朋友圈）中使用
				oks.setUrl(data.getData().getLink());
				// The title, text, link and image all come from the same reply, so one response
				// fills the whole share sheet.
				oks.setImageUrl(data.getData().getPic());
				// 启动分享GUI
				oks.show(MyFragment.this.getActivity());
				return true;
			}
		},0);

	}

	private void showShare() {
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("分享标题");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://share.example/");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我是分享内容");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://share.example/");
		oks.setImageUrl("http://share.example/Public/ttwebsite/theme1/style/img/special-1.jpg");
		// 启动分享GUI
		oks.show(getActivity());
	}
	@Override
	public void onResume() {
		super.onResume();
		// Running both requests on every resume refreshes the counts and profile after the user
		// returns from any page opened here.
		getBalances();
		getUserInfo();
	}

	//获取个人信息
	private void getUserInfo(){
		IBusinessRequest request = RequestManager.getRequest(getActivity(),"");
		request.addHeads(RequestManager.getCookiesMap(getActivity()));
		request.startRequest(HttpServerUrl.selectUser,new BaseRequestResultListener(getActivity(),UserData.class,true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				UserData data = (UserData)requestResult;
				// Kept in the field so a later tap on the settings icon can pass it on.
				userinfo = data.getData();
				Log.i("devlog", userinfo.toString());
				// Loads the avatar URL into ivAccountPicture using the round image option from
				// BaseRequest.
				RequestManager.getImageRequest(MyFragment.this.getActivity()).startImageRequest(userinfo.getUrlavatar(),ivAccountPicture,BaseRequest.getRoundImageOption(MyFragment.this.getActivity()));
				tvNikeName.setText(userinfo.getNickname());
				return true;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the base handling runs, including for the favorites request code 1000.
		super.onActivityResult(requestCode, resultCode, data);

	}

}
