/*
 * Renders product cells with a square image, a name and a price, and lets the cart icon add one
 * unit of the product to the cart. Each bind reads the saved city and street from the jcAddress
 * preferences into fields that the click handler later sends. The click checks the cookies for a
 * session id and opens LoginActivity when there is none; otherwise it posts the request with the
 * cookies as headers.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.R;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.GnineInfo;
import com.zalsalor.base.utils.DensityUtils;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotClassifyChildAdapter extends
		ListBaseAdapter<GnineInfo> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Shared by all rows and overwritten on every bind, so a click sends whatever values the
	 * latest bind read.
	 */
	private String city,street;

	private int width;

	public HotClassifyChildAdapter(final Activity mContext, List<GnineInfo> list) {
		super(mContext, list);
		 WindowManager wm=mContext.getWindowManager();
	     width=wm.getDefaultDisplay().getWidth();
	     // Built once here and reused for every row: default_goods is shown while loading, for an
	     // empty URI and on failure, and images are cached in memory and on disk.
	     options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_goods)
			.showImageForEmptyUri(R.drawable.default_goods)
			.showImageOnFail(R.drawable.default_goods).cacheInMemory(true)
			.cacheOnDisc(true).build();
	}

	@Override
	public View initView(final int position, View convertView) {
		NewsViewHolder holder = null;
		if (convertView != null) {
			holder = (NewsViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,
					R.layout.layout_hot_classify_child_gv_item, null);
			holder = new NewsViewHolder();
			holder.iv_product = (ImageView) convertView
					.findViewById(R.id.iv_product);
			holder.shopcat = (ImageView) convertView
					.findViewById(R.id.iv_hot_classify_item_shopcat);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_hot_classify_item_title);
			holder.price=(TextView) convertView
					.findViewById(R.id.tv_hot_classify_item_price);
			convertView.setTag(holder);
		}
		// The square's side is a third of the screen width minus 40 dp; if dp2px turns 40 dp into
		// 120 px, a 1080 px screen gives (1080 - 120) / 3 = 320 px.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((width
				- DensityUtils.dp2px(mContext, 40)) / 3, (width
				- DensityUtils.dp2px(mContext, 40)) / 3);
		holder.iv_product.setLayoutParams(ll);
		
		imageLoader.displayImage( list.get(position).getImg_url(), holder.iv_product, options);
		
      
		holder.title.setText(list.get(position).getName());
		holder.price.setText("¥"+list.get(position).getDiscountprice());

		// Missing keys fall back to empty strings, so the request still carries city and street
		// when no address was saved.
		SharedPreferences sp = mContext.getSharedPreferences("jcAddress", Activity.MODE_PRIVATE);
		if(sp != null){
			city = sp.getString("cityName", "");
			street = sp.getString("street", "");
		}
		// A new listener replaces the old one on each bind, so a recycled icon acts on the row now
		// shown; position is captured as final for that purpose.
		holder.shopcat.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Map<String,String> cookiesMap = RequestManager.getCookiesMap(HotClassifyChildAdapter.this.mContext);
              // A null or empty cookie map and a map without sid both lead to LoginActivity; the
              // request goes out only when sid is present.
              if(cookiesMap != null && cookiesMap.size() > 0){
					
					if(cookiesMap.get("sid") == null){
						Intent intents = new Intent(HotClassifyChildAdapter.this.mContext,LoginActivity.class);
						HotClassifyChildAdapter.this.mContext.startActivity(intents);
					}else{
						Map<String,String> map = new HashMap<String, String>();
						map.put("goodsId", list.get(position).getId());
						map.put("city", city);
						map.put("street", street);
						map.put("num", "1");
						
						IBusinessRequest request = RequestManager
								.getRequest(HotClassifyChildAdapter.this.mContext);
						request.addHeads(RequestManager
								.getCookiesMap(HotClassifyChildAdapter.this.mContext));
						request.startRequest(HttpServerUrl.AddQuickCart,
								map,
		new BaseRequestResultListener(HotClassifyChildAdapter.this.mContext, BaseEntity.class, true) {

									// On success, only a toast saying the item was added to the
									// cart is shown.
									@Override
									public boolean onRequestSuccess(
											IRequestResult requestResult) {
										CommToast.showMessage("已添加至购物车！");
										return true;
									}



									@Override
									public void onError(int errorCode,
											String des) {
										super.onError(errorCode, des);
									}

								});
					}
				}else{
					Intent intents = new Intent(HotClassifyChildAdapter.this.mContext,LoginActivity.class);
					HotClassifyChildAdapter.this.mContext.startActivity(intents);
				}
			}
		});

		return convertView;

	}

	static class NewsViewHolder {
		ImageView iv_product;
		TextView title;
		ImageView shopcat;
		TextView price;
	}
}
