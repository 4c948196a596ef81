/*
 * Lists the points of interest from a Baidu map search, one row per PoiInfo showing its name and
 * address.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zalsalor.activity.R;

import java.util.List;

/**
 * 类描述:百度SDK地址搜索
 */
public class PoiCityAdapter extends ListBaseAdapter<PoiInfo> {

    public  PoiCityAdapter(Context mContext, List<PoiInfo> list) {
        super(mContext, list);
    }

    /**
     * Reuses a recycled row's cached holder or inflates and caches a new one, then writes the name
     * and address fields of the PoiInfo at position.
     */
    @Override public View initView(int position, View convertView) {
        final ViewHolder holder;
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.activity_poicity_item, null);
            holder = new ViewHolder();
            holder.poi_name    = (TextView) convertView.findViewById(R.id.poi_name);
            holder.poi_address = (TextView) convertView.findViewById(R.id.poi_address);
            convertView.setTag(holder);
        }
        holder.poi_name.setText(list.get(position).name);
        holder.poi_address.setText(list.get(position).address);
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; each row view holds its own copy in its
     * tag.
     */
    static class ViewHolder {
        TextView poi_name; // 建筑名
        TextView poi_address; // 建筑地址
    }

}
