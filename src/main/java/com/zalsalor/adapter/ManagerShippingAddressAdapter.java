package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsalor.activity.ManagerShippingAddress;
import com.zalsalor.activity.R;
import com.zalsalor.activity.UpdateShippingAddress;
import com.zalsalor.base.entity.AddressInfo;

import java.util.List;

/**收货地址管理列表适配，点击一行进入修改
 */
public class ManagerShippingAddressAdapter extends ListBaseAdapter<AddressInfo> {

	public ManagerShippingAddressAdapter(Context mContext, List<AddressInfo> list) {
		super(mContext, list);
	}

	@Override
	public View initView(final int position, View convertView) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflate.inflate(R.layout.layout_shipping_address_item, null);
			holder = new ViewHolder();
			holder.get_goods_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.get_goods_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.ll_addressMain = (LinearLayout) convertView.findViewById(R.id.ll_addressMain);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			convertView.setTag(holder);
		}
		final AddressInfo info = list.get(position);
		// 默认地址显示标签
		holder.tv_default.setVisibility("1".equals(info.getStatus()) ? View.VISIBLE : View.GONE);
		holder.get_goods_name.setText(info.getName());
		holder.address.setText(info.getCity() + info.getStreet() + info.getAddress());
		holder.get_goods_phone.setText(info.getMobile());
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

	static class ViewHolder {
		TextView get_goods_name;
		TextView get_goods_phone;
		TextView address;
		LinearLayout ll_addressMain;
		TextView tv_default;
	}
}
