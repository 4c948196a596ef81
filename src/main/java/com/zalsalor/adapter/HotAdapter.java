/*
 * Shows one full-width banner image for each GoodsFourInfo row. The banner is sized from the
 * screen width captured in the constructor and loaded through RequestManager, with default_banner
 * as the default image.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlelia.common.http.RequestManager;
import com.zalsalor.activity.R;
import com.zalsalor.base.entity.GoodsFourInfo;
import com.zalsalor.request.BaseRequest;

import java.util.List;

public class HotAdapter extends ListBaseAdapter<GoodsFourInfo> {

	private int width;

	public HotAdapter(Activity mContext, List<GoodsFourInfo> list) {
		super(mContext, list);
		WindowManager wm = mContext.getWindowManager();
		// Screen width in pixels, read once; every row uses it for both sides of the banner.
		width = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public View initView(int position, View convertView) {
		gViewHolder holder = null;
		if (convertView != null) {
			holder = (gViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.lv_middle_item, null);
			holder = new gViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}
		// Height is 9/32 of the width using integer division, e.g. a 1080 px width gives 9720 / 32
		// = 303 px.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, width * 9 / 32);
		holder.image.setLayoutParams(ll);
		RequestManager.getImageRequest(mContext).startImageRequest(
				list.get(position).getImg_url(), holder.image,
				BaseRequest.getDefaultImageOptions(mContext, R.drawable.default_banner));
		return convertView;
	}

	static class gViewHolder {
		ImageView image;
	}

}
