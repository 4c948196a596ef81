/*
 * Lists shop categories for both levels of the category popup and paints the row matching
 * selectItem with the select colour, others with the normal colour. setSelectItem redraws at once.
 * setData only swaps the list, so its change appears on the next refresh.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.NearStoreCatInfo;

import java.util.List;

/**
 * 店铺分类弹窗的一级、二级列表，选中的一行高亮
 */
public class NearStoreCatAdapter extends ListBaseAdapter<NearStoreCatInfo> {

	/** 选中行的位置，""为没有选中 */
	private String selectItem;

	public NearStoreCatAdapter(Context context, List<NearStoreCatInfo> list, String selectItem) {
		super(context, list);
		this.selectItem = selectItem;
	}

	public void setSelectItem(String selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	public void setData(List<NearStoreCatInfo> list) {
		this.list = list;
	}

	@Override
	public View initView(int position, View convertView) {
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.layout_nearstore_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(list.get(position).getName());
		name.setBackgroundColor(mContext.getResources().getColor(
				(position + "").equals(selectItem) ? R.color.item_select : R.color.item_normal));
		return convertView;
	}
}
