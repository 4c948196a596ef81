package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;

import com.zalsalor.base.entity.AddressInfo;

import java.util.List;

// TODO(lead): placeholder so that the app compiles; replaced by the real adapter
public class ManagerShippingAddressAdapter extends ListBaseAdapter<AddressInfo> {
	public ManagerShippingAddressAdapter(Context context, List<AddressInfo> list) {
		super(context, list);
	}

	@Override
	public View initView(int position, View convertView) {
		return convertView;
	}
}
