/*
 * Lists a sub-order's commodities, showing only the first one while folded and every one after
 * isShowAll(true). Each row shows the name, the price prefixed with ¥, and the quantity prefixed
 * with ×, and its image is loaded with the default image option.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.zalsalor.activity.R;
import com.zalsalor.base.entity.Commoditylist;
import com.zalsalor.request.BaseRequest;

import java.util.List;

public class SubOrderBySGAdapter extends ListBaseAdapter<Commoditylist> {

    /**
     * Starts as false, so the list is folded when first shown.
     */
    private boolean isShowAll = false;
    private List<Commoditylist> list;

    public SubOrderBySGAdapter(Context mContext, List<Commoditylist> list) {
        super(mContext, list);
        this.list = list;
    }

    /**
     * Only sets the flag and does not notify, so the caller must refresh the list for the new row
     * count to show.
     */
    public void isShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    // 未展开时只显示第一个商品
    @Override
    public int getCount() {
        // A null or empty list gives zero rows, folded or not.
        if (isShowAll) {
            return list != null ? list.size() : 0;
        } else {
            // With three commodities and folded, this yields 1, so only list.get(0) is ever bound.
            return list != null && list.size() > 0 ? 1 : 0;
        }
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        if (convertView != null) {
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
        // Reads the same list reference that was given to the superclass, so both see the same
        // items.
        holder.item_tv_product.setText(list.get(position).getCommoditykam());
        holder.item_tv_price.setText("¥" + list.get(position).getCommodityprice());
        holder.item_tv_number.setText("×" + list.get(position).getQuantityGoods());
        // The image request is started on every bind, including when a recycled row is reused.
        RequestManager.getImageRequest(mContext).startImageRequest(list.get(position).getImg(), holder.item_iv_product, BaseRequest.getDefaultImageOption(mContext));
        return convertView;
    }

    class ViewHolder {
        TextView item_tv_product;
        TextView item_tv_price;
        TextView item_tv_number;
        ImageView item_iv_product;
    }
}
