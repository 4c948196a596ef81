/*
 * Fills the nested product list inside one order row. Each item shows a product's name, its price
 * after a yuan sign, its quantity after a multiplication sign and its image, loaded by the shared
 * image request into the item's ImageView with the default image options.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.zalsalor.activity.R;
import com.zalsalor.base.entity.OrderListContent;
import com.zalsalor.request.BaseRequest;

import java.util.List;

/**
 * 类描述 : 订单商品列表
 */
public class OrderListProductAdapter extends ListBaseAdapter<OrderListContent> {

    /**
     * A recycled item keeps its holder in the tag. All four views are rewritten on every bind, so
     * none of an earlier product's text or image request target remains.
     */
    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.layout_orderlist_product_item, null);
            holder = new ViewHolder();
            holder.item_tv_product = (TextView) convertView.findViewById(R.id.item_tv_product);
            holder.item_tv_price = (TextView) convertView.findViewById(R.id.item_tv_price);
            holder.item_tv_number = (TextView) convertView.findViewById(R.id.item_tv_number);
            holder.item_iv_product = (ImageView) convertView.findViewById(R.id.item_iv_product);
            convertView.setTag(holder);
        }
        holder.item_tv_product.setText(list.get(position).getGoodsName());
        holder.item_tv_price.setText("¥" + list.get(position).getPrice());
        holder.item_tv_number.setText("×" + list.get(position).getNumber());
        RequestManager.getImageRequest(mContext).startImageRequest(list.get(position).getImg(), holder.item_iv_product, BaseRequest.getDefaultImageOption(mContext));
        return convertView;
    }

    /**
     * OrderListAdapter creates a new instance for each order row it binds, passing that order's
     * content list.
     */
    public OrderListProductAdapter(Context mContext, List<OrderListContent> list) {
        super(mContext, list);
    }

    class ViewHolder {
        TextView item_tv_product; // 商品名
        TextView item_tv_price; // 商品价格
        TextView item_tv_number; // 商品数量
        ImageView item_iv_product; // 商品图片

    }

}
