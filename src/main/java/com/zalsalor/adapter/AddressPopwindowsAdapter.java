/*
 * Shows a list of plain strings, one per row, each row holding a single text view. Rows are reused
 * through a holder kept in the view's tag, so a text view is looked up only once per inflated row.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalsalor.activity.R;

import java.util.List;

public class AddressPopwindowsAdapter extends ListBaseAdapter<String>{

	public AddressPopwindowsAdapter(Context mContext,List<String> list) {
		super(mContext,list);
	}
	@Override
	public View initView(int position, View convertView) {
		gViewHolder holder = null;
		if (convertView != null) {
			holder = (gViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,R.layout.layout_popwindows_lv_item, null);
			holder = new gViewHolder();
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		}
		// Text is set on every bind, reused rows included, so a recycled row never keeps an
		// earlier string.
		holder.tv_city.setText(list.get(position));
		return convertView;
	}
	
	static class gViewHolder {
		TextView tv_city;
	}
}
