package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;

import com.zalsalor.base.entity.NearStoreCatInfo;

import java.util.List;

// TODO(lead): placeholder so that the app compiles; replaced by the real adapter
public class NearStoreCatAdapter extends ListBaseAdapter<NearStoreCatInfo> {
	public NearStoreCatAdapter(Context context, List<NearStoreCatInfo> list, String selectItem) {
		super(context, list);
	}

	public void setSelectItem(String selectItem) {
	}

	public void setData(List<NearStoreCatInfo> list) {
	}

	@Override
	public View initView(int position, View convertView) {
		return convertView;
	}
}
