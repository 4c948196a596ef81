/*
 * Inflates one fixed balance-detail row for each list position and reads no item data, so every
 * string in the list gives the same row. A holder tag is set on new rows and read back on reuse.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;

import com.zalsalor.activity.R;

import java.util.List;

/**
 *   余额明细
 */
public class BalanceDetailAdapter extends ListBaseAdapter<String>{

	public BalanceDetailAdapter(Context mContext, List<String> list) {
		super(mContext, list);
	}

	@Override
	public View initView(int position, View convertView) {
		ViewHolder vh;
		if(convertView == null){
			convertView = inflate.inflate(R.layout.layout_balance_detail_item, null);
			vh = new ViewHolder();
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	private class ViewHolder{
		
	}
}
