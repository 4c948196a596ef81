/*
 * Binds often-bought product entries to list rows: the first row uses a header layout and the rest
 * an item layout. The layout is picked only when a row is inflated, and a recycled row keeps the
 * layout it was created with. The type given at construction decides how the text is filled. Type
 * 0 shows name, prices and sales count. Type 1 shows a title with a red prefix and switches on the
 * recommend price views.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.BuyOftenInfo;

import java.util.List;

public class ProductListAdapter extends ListBaseAdapter<BuyOftenInfo> {
	/**
	 * Chosen at construction: 0 for plain product rows, 1 for the highlighted title style; any
	 * other value leaves the inflated views untouched.
	 */
	private int type;

	public ProductListAdapter(Context mContext, List<BuyOftenInfo> list, int type) {
		super(mContext, list);
		this.type = type;
	}

	@Override
	public View initView(int position, View convertView) {
		NewsViewHolder holder = null ;
		if(convertView != null){
			holder = (NewsViewHolder) convertView.getTag();
		} else {
			holder = new NewsViewHolder();
			// Position 0 gets the header image and two texts; other positions get the title, price
			// and sales fields.
			if (position == 0) {
				convertView = View.inflate(mContext, R.layout.activity_nearstore_top, null);
				holder.img_productlist= (ImageView) convertView.findViewById(R.id.img_productlist);
				holder.tv_productlist= (TextView) convertView.findViewById(R.id.tv_productlist);
				holder.tv_productlist1= (TextView) convertView.findViewById(R.id.tv_productlist1);
			}else{
				convertView = View.inflate(mContext, R.layout.layout_lv_product_list_item, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_money_title = (TextView) convertView.findViewById(R.id.tv_money_title);
				holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.tv_salusnum = (TextView) convertView.findViewById(R.id.tv_salusnum);
			}
			convertView.setTag(holder);
		}
		if(type==0){
			// 中划线
			holder.tv_again_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.tv_title.setText(list.get(position).getName()); 
			holder.tv_money.setText("¥"+list.get(position).getPrice());
			holder.tv_salusnum.setText(list.get(position).getSalusnum());
			holder.tv_again_money.setText("¥"+list.get(position).getOldprice());
		}
		if(type==1){
			holder.tv_again_money.setVisibility(View.GONE);
			holder.tv_again_money_recommend.setVisibility(View.VISIBLE);
			holder.tv_money_title.setVisibility(View.VISIBLE);
			holder.tv_again_money_recommend.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			String title = "【预售中】越南进口葡萄面包干。好吃的很。好吃的很。好吃的很";
			SpannableStringBuilder style=new SpannableStringBuilder(title);
			// Colors characters 0 through 4 red, since end index 5 is exclusive; the next span
			// colors the rest, from 5 to the end, black.
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_text)),0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_black)),5,title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    holder.tv_title.setText(style);
		}
		return convertView;
	}
 
	static class NewsViewHolder {
		ImageView img_productlist;
		TextView   tv_money,tv_productlist1,tv_money_title,tv_title,tv_again_money_recommend,tv_salusnum,tv_again_money,tv_productlist;
	}



}
