/*
 * Binds plain strings to single-text popup list rows, reusing each row's holder through its tag.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalsalor.activity.R;

import java.util.List;

public class SelectCatsizeAdapter extends ListBaseAdapter<String> {

    public SelectCatsizeAdapter(Context mContext, List<String> list) {
        super(mContext, list);
    }

    @Override
    public View initView(final int position, View convertView) {
        gViewHolder holder = null;
        if (convertView != null) {
            holder = (gViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.layout_popwindows_lv_item,
                    null);
            holder = new gViewHolder();
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        }

        // The string at this position is shown as is, with no formatting.
        holder.tv_city.setText(list.get(position));


        return convertView;
    }

    static class gViewHolder {
        TextView tv_city;

    }

}
