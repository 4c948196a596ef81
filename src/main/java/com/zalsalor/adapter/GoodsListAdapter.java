/*
 * Shows GoodsListInfo products as rows with a square picture, name, price and sold count, and adds
 * one unit to the cart from a row's cart icon. A click checks the cookie map for a session id and
 * opens LoginActivity when there is none. Otherwise it posts the stock id, store id, quantity and
 * type to the add-to-cart endpoint with the cookies as headers. On success it asks the owning
 * ProductListActivity to refresh its cart count, then shows a toast.
 */
package com.zalsalor.adapter;

import android.content.Intent;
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
import com.zalsalor.base.entity.GoodsListInfo;
import com.zalsalor.base.utils.DensityUtils;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListAdapter extends ListBaseAdapter<GoodsListInfo> {
	
	private int width;
	private int type;
	/**
	 * Kept as ProductListActivity so the success callback can call getCartNum.
	 */
	ProductListActivity context;
	public GoodsListAdapter(ProductListActivity mContext, List<GoodsListInfo> list,int type) {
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
			holder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_product);
			holder.iv_shopcat=(ImageView) convertView.findViewById(R.id.iv_product_list_shopcat);
			convertView.setTag(holder);
		}
		// Each picture is a square with a side of one third of the screen width less 16dp. For
		// example, 1080 wide with dp2px giving 48 yields (1080-48)/3 = 344 px.
		LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams((width-DensityUtils.dp2px(mContext, 16))/3, (width-DensityUtils.dp2px(mContext, 16))/3);
		holder.iv_pic.setLayoutParams(ll);
		holder.tv_title.setText(list.get(position).getName());
		holder.tv_money.setText("¥"+list.get(position).getDiscountprice());
		RequestManager.getImageRequest(mContext)
		.startImageRequest(list.get(position).getImg_url(),holder.iv_pic,BaseRequest.getDefaultImageOptions(mContext, R.drawable.default_goods));
		holder.tv_money_title.setVisibility(View.GONE);
		// A null or empty count falls back to a dash.
		if(!TextUtils.isEmpty(list.get(position).getCount())){
			holder.tv_salusnum.setText(list.get(position).getCount());
		}else{
			holder.tv_salusnum.setText("——");
		}
		// Setting the listener on each bind overwrites the one from the row's previous position.
		// list.get(position) runs only when the icon is tapped.
		holder.iv_shopcat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String,String> map=RequestManager.getCookiesMap(mContext);
				// A session counts only when the cookie map is non-empty and holds "sid";
				// otherwise LoginActivity opens and nothing is sent.
				if (map!=null&&map.size()>0) {
					if (map.get("sid")==null) {
						Intent intents=new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intents);
					}else {
						// The clicked item supplies stockId and storesId, with a fixed quantity of
						// "1" and type "0".
						Map<String, String> params=new HashMap<String, String>();
						params.put("stockId", list.get(position).getStockId());
						params.put("storesId", list.get(position).getStoreid());
						params.put("num", "1");
						params.put("type", "0");
						IBusinessRequest request=RequestManager.getRequest(mContext);	
						request.addHeads(RequestManager.getCookiesMap(mContext));
						request.startRequest(HttpServerUrl.AddShopcart,params,new BaseRequestResultListener(mContext){
							@Override
							public boolean onRequestSuccess(IRequestResult requestResult) {
								// The activity's cart count is updated before the confirmation
								// toast appears.
								context.getCartNum();
								CommToast.showMessage("加入购物车成功");									
								return true;
							}
							@Override
							public void onError(int errorCode, String des) {
								super.onError(errorCode, des);
							}
						},1);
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
		TextView tv_again_money;
		TextView tv_again_money_recommend;
		ImageView iv_pic;
		ImageView iv_shopcat;
	}

}
