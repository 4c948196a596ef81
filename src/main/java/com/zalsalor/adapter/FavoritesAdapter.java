package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.zalsalor.activity.R;
import com.zalsalor.base.entity.FavoritesInfo;
import com.zalsalor.request.BaseRequest;

import java.util.List;

/**
 * Favourite items with name, discount price and image.
 */
public class FavoritesAdapter extends ListBaseAdapter<FavoritesInfo>{

	public FavoritesAdapter(Context mContext, List<FavoritesInfo> list) {
		super(mContext, list);
	}

	@Override
	public View initView(int position, View convertView) {
		ViewHolder vh;
		if(convertView == null){
			convertView = inflate.inflate(R.layout.favorites_list_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ivFavortesImg);
			vh.name = (TextView) convertView.findViewById(R.id.tvFavortesName);
			vh.price = (TextView) convertView.findViewById(R.id.tvFavortesPrice);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(list.get(position).getName());
		// This price uses the full-width yen sign, unlike the product lists, which use "¥".
		vh.price.setText("￥"+list.get(position).getDiscountprice());
		RequestManager.getImageRequest(mContext)
		.startImageRequest(list.get(position).getImg_url(),vh.img,BaseRequest.getDefaultImageOption(mContext));
		return convertView;
	}

	private class ViewHolder{
		ImageView img;
		TextView name;
		TextView price;
	}
}
