/*
 * Lists AreaInfo entries as rows showing each entry's provincial city text. The row layout is
 * chosen by the caller and must contain tv_area_item. A null list yields zero rows.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.AreaInfo;
import com.zalsalor.base.utils.FontManager;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private Context context;
	private int resource;
	private List<AreaInfo> list;

	/**
	 * The context must be an Activity, because getView casts it before passing it to FontManager.
	 * The resource is the layout inflated for each new row.
	 */
	public AreaAdapter(Context context,int resource, List<AreaInfo> list) {
		this.context = context;
		this.resource=resource;
		this.list = list;
	}

	@Override
	public int getCount() {	
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list order does.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FontManager.changeFonts(parent,(Activity)context);
	    ViewHold hold=null;
		if(convertView==null){
			hold=new ViewHold();
			convertView=LayoutInflater.from(context).inflate(resource, null);
			hold.area=(TextView)convertView.findViewById(R.id.tv_area_item);
			convertView.setTag(hold);
		}else{
			hold=(ViewHold)convertView.getTag();
		}	
		hold.area.setText(list.get(position).getProvincialCity());
		return convertView;
	}
	class ViewHold{
		TextView area;
	}

}
