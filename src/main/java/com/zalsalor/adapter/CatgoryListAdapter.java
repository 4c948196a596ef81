/*
 * Shows CatgoryInfo products as rows with a square picture, name, price, sold count and unit, and
 * adds one unit to the cart from a row's cart icon. A click reads the saved city and street and
 * URL-encodes them, then checks the cookie map for a session id. Without one it opens
 * LoginActivity. With one it sends an add-to-cart request, and on success ProductListActivity
 * refreshes its cart count.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.ProductListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.CatgoryInfo;
import com.zalsalor.base.utils.DensityUtils;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class CatgoryListAdapter extends ListBaseAdapter<CatgoryInfo> {
	String city;
	String street;
	private int width;
	private int type;
	/**
	 * Typed as ProductListActivity rather than Context so the success callback can call
	 * getCartNum.
	 */
	ProductListActivity context;
	public CatgoryListAdapter(ProductListActivity mContext, List<CatgoryInfo> list,int type) {
		super(mContext, list);
		WindowManager wm = mContext.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		this.type=type;
		context=mContext;
	}

	@Override
	public View initView(int position, View convertView) {
		NewsViewHolder holder = null;
		if (convertView != null) {
			holder = (NewsViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,
					R.layout.layout_lv_product_list_item, null);
			holder = new NewsViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);	
			holder.tv_money_title = (TextView) convertView
					.findViewById(R.id.tv_money_title);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_salusnum = (TextView) convertView
					.findViewById(R.id.tv_salusnum);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_product);
			holder.iv_shopcat=(ImageView) convertView.findViewById(R.id.iv_product_list_shopcat);
			convertView.setTag(holder);
		}
		// The picture is square, with a side of one third of the screen width after subtracting
		// 16dp. For example, a width of 1080 and a dp2px result of 48 give (1080-48)/3 = 344 px
		// each way; integer division drops any remainder.
		LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams((width-DensityUtils.dp2px(mContext, 16))/3, (width-DensityUtils.dp2px(mContext, 16))/3);
		holder.iv_pic.setLayoutParams(ll);
		holder.tv_title.setText(list.get(position).getName());
		holder.tv_money.setText("¥"+list.get(position).getDiscountprice());
		RequestManager.getImageRequest(mContext)
		.startImageRequest(list.get(position).getImg_url(),holder.iv_pic,BaseRequest.getDefaultImageOptions(mContext,R.drawable.default_goods));
		holder.tv_money_title.setVisibility(View.GONE);
		// A null or empty count shows a dash instead of a blank.
		if(!TextUtils.isEmpty(list.get(position).getCount())){
			holder.tv_salusnum.setText(list.get(position).getCount());
		}else{
			holder.tv_salusnum.setText("——");
		}
		holder.tv_unit.setText(list.get(position).getUnit());
		// Each bind replaces the previous listener, so a reused row acts on its current position.
		// list.get(position) runs at click time and reads whatever sits at that index then.
		holder.iv_shopcat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sp=mContext.getSharedPreferences("jcAddress",Context.MODE_PRIVATE);
				// If no preferences object comes back, city and street keep the values from the
				// previous click.
				if (sp!=null) {
					city=sp.getString("cityName", "");
					street=sp.getString("street", "");
				}
				// Encoding lets spaces and non-ASCII place names travel in the query string. Every
				// Java runtime must support UTF-8, so these catch blocks are not expected to run.
				try {
					city = URLEncoder.encode(city,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					street=URLEncoder.encode(street,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Map<String, String> map=RequestManager.getCookiesMap(mContext);
				// Login is required when there are no cookies at all or the cookies lack a "sid"
				// entry; both cases open LoginActivity and send nothing.
				if (map!=null&&map.size()>0) {
					if (map.get("sid")==null) {
						Intent intents=new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intents);
					}else {
						IBusinessRequest req=RequestManager.getRequest(mContext);
						req.addHeads(RequestManager.getCookiesMap(mContext));
						// The goods id, the encoded city and street, and a quantity of 1 go in the
						// query string, and the cookies travel as headers.
						req.startRequest(HttpServerUrl.AddQuickCart+"?goodsId="+list.get(position).getGoodsId()+"&city="+city+"&street="+street+"&num="+"1", new BaseRequestResultListener(mContext, BaseEntity.class,true) {
							@Override
							public boolean onRequestSuccess(IRequestResult requestResult) {
								context.getCartNum();
								CommToast.showMessage("加入购物车成功");
								return true;
							}
							@Override
							public boolean onRequestError(int errorCode, String des) {
								return super.onRequestError(errorCode, des);
							}
						});
					}
					
				}else {
					Intent intents=new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intents);
				}
				
			}
			
		});
		
		return convertView;
	}

	static class NewsViewHolder {
		TextView tv_title;
		TextView tv_money_title;
		TextView tv_money;
		TextView tv_salusnum;	
		TextView tv_unit;
		TextView tv_again_money;
		TextView tv_again_money_recommend;
		ImageView iv_pic;
		ImageView iv_shopcat;
	}


}
