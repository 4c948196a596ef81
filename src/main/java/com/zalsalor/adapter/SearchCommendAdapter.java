/*
 * Binds guess-you-like GuestLikeInfo items to rows that show the commodity name and its price
 * prefixed with ¥. The context and list come from ListBaseAdapter, which calls initView for each
 * row.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.GuestLikeInfo;

import java.util.List;

/**个人猜想适配
 */
public class SearchCommendAdapter extends ListBaseAdapter<GuestLikeInfo> {


    public SearchCommendAdapter(Context mContext, List<GuestLikeInfo> list) {
        super(mContext, list);

    }

    @Override
    public View initView(final int position, View convertView) {
        gViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView != null) {
            holder = (gViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.layout_search_recommend_item,null);
            holder = new gViewHolder();
            holder.guestlike_description = (TextView) convertView.findViewById(R.id.guestlise_description);
            holder.guestlike_price= (TextView) convertView.findViewById(R.id.guestlike_price);
            convertView.setTag(holder);
        }


        holder.guestlike_description.setText(list.get(position).getCommodityName());
        holder.guestlike_price.setText("¥"+list.get(position).getPrice());
        return convertView;
    }

    static class gViewHolder {
        TextView guestlike_description;
        TextView guestlike_price;
    }
}
