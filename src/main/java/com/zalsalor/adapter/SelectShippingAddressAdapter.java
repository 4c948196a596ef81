/*
 * Lists the user's shipping addresses, showing name, phone and city followed by street address on
 * each row. An address whose status is the string 1 is marked as the default with a visible tag
 * and a highlighted background; any other status shows a plain white row. Rows are inflated
 * through the inherited inflate field and reused via their tag.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.AddressInfo;

import java.util.List;

/**用户地址列表适配
 */
public class SelectShippingAddressAdapter extends ListBaseAdapter<AddressInfo> {

    public SelectShippingAddressAdapter(Context mContext, List<AddressInfo> list) {
        super(mContext, list);

    }

    @Override
    public View initView(final int position, View convertView) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflate.inflate(R.layout.layout_shipping_address_item,
                    null);
            holder = new ViewHolder();
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.get_goods_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.get_goods_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.ll_addressMain = (LinearLayout) convertView.findViewById(R.id.ll_addressMain);
            holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
            convertView.setTag(holder);
        }
        // Both branches set the tag and the background, so a recycled row never keeps the default
        // styling of an earlier address.
        if ("1".equals(list.get(position).getStatus())) {
            holder.tv_default.setVisibility(View.VISIBLE);
            holder.ll_addressMain.setBackgroundResource(R.color.btn_color);
        } else {
            holder.tv_default.setVisibility(View.GONE);
            holder.ll_addressMain.setBackgroundResource(R.color.white);
        }
        holder.get_goods_name.setText(list.get(position).getName());
        // City and address are joined with no separator.
        holder.address.setText(list.get(position).getCity()+list.get(position).getAddress());
        holder.get_goods_phone.setText(list.get(position).getMobile());

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_select;
        TextView get_goods_name;
        TextView get_goods_phone;
        TextView address;
        LinearLayout ll_addressMain;
        TextView tv_default;
    }
}
