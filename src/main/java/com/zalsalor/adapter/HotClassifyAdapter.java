/*
 * Fills grid cells with a category image and a name taken from HotClassifyInfo. Each cell's views
 * are reused through the NewsViewHolder tag, and images are loaded with the shared Universal Image
 * Loader instance.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.HotClassifyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotClassifyAdapter extends ListBaseAdapter<HotClassifyInfo> {

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public HotClassifyAdapter(Context mContext, List<HotClassifyInfo> list) {
		super(mContext, list);
	}

	@Override
	public View initView(int position, View convertView) {
		NewsViewHolder holder = null;
		if (convertView != null) {
			holder = (NewsViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,
					R.layout.layout_hot_classify_gv_item, null);
			holder = new NewsViewHolder();
			holder.iv_hot = (ImageView) convertView.findViewById(R.id.iv_hot);
			holder.classify_name = (TextView) convertView
					.findViewById(R.id.classify_name);

			convertView.setTag(holder);
		}
		// The options are rebuilt and stored in the field on each bind, and every build is
		// identical: default_goods is shown while loading, for an empty URI and on failure, with
		// memory and disk caching.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_goods)
		.showImageForEmptyUri(R.drawable.default_goods)
		.showImageOnFail(R.drawable.default_goods).cacheInMemory(true)
		.cacheOnDisc(true).build();
		imageLoader.displayImage(list.get(position).getImg(), holder.iv_hot,
				options);
		// The caption comes from getEntertainment, not from a name getter.
		holder.classify_name.setText(list.get(position).getEntertainment());
		return convertView;
	}

	static class NewsViewHolder {
		ImageView iv_hot;
		TextView classify_name;

	}
}
