/*
 * Builds bargain rows from a string list whose values are never read; only the position decides
 * what a row shows. Position 0 shows the "nobody" text and the bottom view and hides the grab
 * area. Position 1 shows the grab area and hides the other two.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalor.activity.R;

import java.util.List;

public class BargainPriceAdapter extends ListBaseAdapter<String> {

	public BargainPriceAdapter(Context mContext, List<String> list) {
		super(mContext, list);
	}

	@Override
	public View initView(int position, View convertView) {
		ViewHolder holder;
		if(convertView!=null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = View.inflate(mContext, R.layout.layout_bargain_price_item,
					null);
			holder = new ViewHolder();
			holder.tvNobody = (TextView) convertView.findViewById(R.id.tvNobody);
			holder.llGrab = (LinearLayout) convertView.findViewById(R.id.llGrab);
			holder.bottomView = (RelativeLayout) convertView.findViewById(R.id.bottomView);
			convertView.setTag(holder);
		}
		
		// Visibility is set on each bind because a recycled row keeps the flags of the row it last
		// showed.
		if(position==0){
			holder.llGrab.setVisibility(View.GONE);
			holder.tvNobody.setVisibility(View.VISIBLE);
			holder.bottomView.setVisibility(View.VISIBLE);
		}
		if(position==1){
			holder.llGrab.setVisibility(View.VISIBLE);
			holder.tvNobody.setVisibility(View.GONE);
			holder.bottomView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	
class ViewHolder {
		
		TextView tvNobody;
		LinearLayout llGrab;
		RelativeLayout bottomView;
	}
}
