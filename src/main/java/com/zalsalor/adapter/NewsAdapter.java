/*
 * Shows new products with a square image, a title, a price and an add-to-cart icon in each row.
 * The add request goes out only when the cookies hold a session id; otherwise LoginActivity is
 * started. The stock id and store id are sent as query parameters in the URL together with type=0
 * and num=1, and the cookies are added as headers.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.zalsalor.base.entity.GoodsNewInfo;
import com.zalsalor.base.utils.DensityUtils;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.List;
import java.util.Map;

public class NewsAdapter extends ListBaseAdapter<GoodsNewInfo> {
    private int width;
	public NewsAdapter(Activity mContext, List<GoodsNewInfo> list) {
		super(mContext, list);
	   
		WindowManager wm=mContext.getWindowManager();
	     // Screen width in pixels, captured once and used for every row's image size.
	     width=wm.getDefaultDisplay().getWidth();
	}

	@Override
	public View initView(final int position, View convertView) {
		NewsViewHolder holder = null;
		if (convertView != null) {
			holder = (NewsViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,
					R.layout.lv_new_product_item, null);
			holder = new NewsViewHolder();
			holder.iv_product = (ImageView) convertView
					.findViewById(R.id.iv_product);
			holder.iv_label = (ImageView) convertView
					.findViewById(R.id.iv_label);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.iv_add_cart = (ImageView) convertView.findViewById(R.id.iv_add_cart);

			convertView.setTag(holder);
		}
		 // The square's side is (screen width - 40 dp) / 3, the same sizing as the hot-classify
		 // child cells; e.g. 720 px at density 2 gives (720 - 80) / 3 = 213 px.
		 LinearLayout.LayoutParams ll =new LinearLayout.LayoutParams((width-DensityUtils.dp2px(mContext, 40))/3, (width-DensityUtils.dp2px(mContext, 40))/3);
		 holder.iv_product.setLayoutParams(ll);
		 // The row's item is fetched once for binding, while the click handler below rereads
		 // list.get(position) when tapped.
		 final GoodsNewInfo info = list.get(position);
		 RequestManager.getImageRequest(mContext).startImageRequest(
				info.getImg_url(), holder.iv_product,
				BaseRequest.getDefaultImageOption(mContext));
		holder.tv_title.setText(info.getName());
		holder.tv_money.setText("¥"+info.getDiscountprice());
		holder.iv_add_cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String,String> map = RequestManager.getCookiesMap(mContext);
				// A null or empty cookie map, or one without sid, sends the user to log in instead
				// of calling the server.
				if(map != null && map.size() > 0){
					
					if(map.get("sid") == null){
						Intent intents = new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intents);
					}else{
						IBusinessRequest addrequest=RequestManager.getRequest(mContext);
						addrequest.addHeads(RequestManager.getCookiesMap(mContext));
						// For example, stockId 12 and store 5 produce AddShopcart +
						// "?stockId=12&storesId=5&type=0&num=1".
						addrequest.startRequest(HttpServerUrl.AddShopcart + "?stockId=" + list.get(position).getStockId() + "&storesId=" + list.get(position).getStoreid() + "&type=0&num=1",
								new BaseRequestResultListener(mContext,BaseEntity.class,true) {

									// Success only shows an added-to-cart toast; errors go
									// straight to the base listener's handling.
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
					Intent intents = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intents);
				}
			}
		});

		return convertView;
	}

	static class NewsViewHolder {
		ImageView iv_product;
		ImageView iv_label;
		TextView tv_title;
		TextView tv_money;
		ImageView iv_add_cart;
	}
}
