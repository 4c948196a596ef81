/*
 * Shows one fixed red-envelope row layout per list entry and does not read the strings themselves.
 * The holder is set as the tag when a row is inflated, and a recycled view is returned as it is.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalsalor.activity.R;

import java.util.List;

public class RedEnvelopeCouponsAdapter extends ListBaseAdapter<String> {

	public RedEnvelopeCouponsAdapter(Context mContext,
			                         List<String> list) {
		super(mContext, list);
	}

	@Override
	public View initView(int position, View convertView) {
		NewsViewHolder holder = null ;
		if(convertView != null){
			holder = (NewsViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.layout_red_envelope_lv_item, null);
			holder = new NewsViewHolder();
			convertView.setTag(holder);
		}
		return convertView;
	}
 
	static class NewsViewHolder {
		ImageView iv_hot;
	}



}
