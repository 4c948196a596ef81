/*
 * Lists nearby stores with their name, distance and address. Each row's phone area becomes a
 * button that opens the dialer with the store's link number.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.NearStoreInfo;

import java.util.List;

public class NearStoreAdapter extends ListBaseAdapter<NearStoreInfo> {
	/**
	 * 构造函数
	 * @param context   上下文
	 * @param list    集合
	 */
	public NearStoreAdapter(Context context, List<NearStoreInfo> list) {
		super(context, list);
	}

	@Override
	public View initView(final int position, View convertView) {
		ViewHolder vh=null;
		
		if(convertView!=null){
			vh = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_nearlist_item,null);
			vh = new ViewHolder();
			vh.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
			vh.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			vh.tv_storeaddress = (TextView) convertView.findViewById(R.id.tv_storeaddress);
			vh.ll_phone =(LinearLayout) convertView.findViewById(R.id.ll_phone);
			convertView.setTag(vh);
		}
		vh.tv_storename.setText(list.get(position).getStoreName());
		// The distance is shown as given with an "m" suffix, e.g. 350 becomes "350m"; no unit
		// conversion is done.
		vh.tv_distance.setText(list.get(position).getDistance() + "m");
		vh.tv_storeaddress.setText(list.get(position).getAddress());
		// Set on every bind so a recycled row dials the store at its current position.
		vh.ll_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a null number the tap does nothing; otherwise ACTION_DIAL opens the dialer
				// prefilled with the tel: URI without placing the call.
				if(list.get(position).getLinkMobile()!=null){
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + list.get(position).getLinkMobile());
					intent.setData(data);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_storename,tv_distance,tv_storeaddress;
		LinearLayout ll_phone;
	}
	
}
