/*
 * Binds receiving-address records to recycled list rows. initView inflates the row layout once,
 * caches its views in a ViewHolder stored as the view tag, and on every call fills in the name,
 * the mobile number and the combined address from list at the given position. selectItem only
 * stores an id in itemId, and initView does not read it.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.ReceivingAddressInfo;

import java.util.List;

public class HistoryAddressAdapter extends ListBaseAdapter<ReceivingAddressInfo> {

	/**
	 * Id recorded by selectItem; it starts at 0.
	 */
	private int itemId = 0;

	public HistoryAddressAdapter(Context mContext,
			List<ReceivingAddressInfo> list) {
		super(mContext, list);

	}

	@Override
	public View initView(int position, View convertView) {
		// A non-null convertView was built by the else branch below, so its tag is a ViewHolder
		// and the cast relies on that.
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,
					R.layout.layout_history_address_item, null);
			holder = new ViewHolder();
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			holder.get_goods_name = (TextView) convertView
					.findViewById(R.id.get_goods_name);
			holder.get_goods_tell = (TextView) convertView
					.findViewById(R.id.get_goods_tell);
			holder.get_goods_address = (TextView) convertView
					.findViewById(R.id.get_goods_address);

			convertView.setTag(holder);
		}

		holder.get_goods_name.setText(list.get(position).getName());
		holder.get_goods_tell.setText(list.get(position).getMobile());
		// City, street and address are joined with no separator; a null city prints as "null".
		holder.get_goods_address
				.setText(list.get(position).getCity()
						+ list.get(position).getStreet()
						+ list.get(position).getAddress());

		return convertView;
	}

	public void selectItem(int id) {
		itemId = id;
	}

	static class ViewHolder {
		ImageView iv_select;
		TextView get_goods_name;
		TextView get_goods_tell;
		TextView get_goods_address;

	}

}
