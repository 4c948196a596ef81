/*
 * Reuses the parent adapter's row building and holder, then changes two things for each row. The
 * address line shows city, street and detail address joined with no separator. Tapping the row
 * opens UpdateShippingAddress with every address field as an extra. That screen is started for a
 * result with ManagerShippingAddress.REQUESTCODE1, so the hosting activity gets a callback when it
 * returns.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalsalor.activity.ManagerShippingAddress;
import com.zalsalor.activity.UpdateShippingAddress;
import com.zalsalor.base.entity.AddressInfo;

import java.util.List;

/**收货地址管理列表适配：行的显示同选择地址列表，地址带上区，点击一行进入修改
 */
public class ManagerShippingAddressAdapter extends SelectShippingAddressAdapter {

	public ManagerShippingAddressAdapter(Context mContext, List<AddressInfo> list) {
		super(mContext, list);
	}

	@Override
	public View initView(final int position, View convertView) {
		// The parent inflates or recycles the row; its tag must be the parent's ViewHolder for the
		// cast below to work.
		convertView = super.initView(position, convertView);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final AddressInfo info = list.get(position);
		holder.address.setText(info.getCity() + info.getStreet() + info.getAddress());
		// A new listener is set on every bind, so a recycled row always opens the address at its
		// current position. Because mContext is cast to Activity, this adapter needs an Activity
		// context.
		holder.ll_addressMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 修改页面从extras读取地址
				Intent intent = new Intent(mContext, UpdateShippingAddress.class);
				intent.putExtra("id", info.getId());
				intent.putExtra("name", info.getName());
				intent.putExtra("mobile", info.getMobile());
				intent.putExtra("province", info.getProvince());
				intent.putExtra("city", info.getCity());
				intent.putExtra("street", info.getStreet());
				intent.putExtra("address", info.getAddress());
				intent.putExtra("status", info.getStatus());
				intent.putExtra("lat", info.getLat());
				intent.putExtra("lon", info.getLon());
				((Activity) mContext).startActivityForResult(intent, ManagerShippingAddress.REQUESTCODE1);
			}
		});
		return convertView;
	}
}
