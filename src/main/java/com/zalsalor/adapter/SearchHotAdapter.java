/*
 * Shows hot search words as a list of buttons. The words come from the string array of the first
 * HotSearchData in the list it is given.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.HotSearchData;

import java.util.List;

public class SearchHotAdapter extends ListBaseAdapter<HotSearchData> {

    private String[] data;

    public SearchHotAdapter(Context mContext, List<HotSearchData> list) {
        super(mContext, list);
        // Only element 0 is read, so the list must hold at least one entry, and getCount and
        // initView use this array rather than the list.
        data = list.get(0).getData();
    }

    @Override
    public int getCount() {
        // A null array gives zero rows instead of failing.
        return data == null ? 0 : data.length;
    }

    @Override
    public View initView(final int position, View convertView) {
        gViewHolder holder = null;
        if (convertView != null) {
            holder = (gViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.layout_search_hot_item,
                    null);
            holder = new gViewHolder();
            holder.btSearch = (Button) convertView.findViewById(R.id.btSearch);
            convertView.setTag(holder);
        }

        holder.btSearch.setText(data[position]);

        return convertView;
    }

    static class gViewHolder {
        Button btSearch;
    }


}
