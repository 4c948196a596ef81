/*
 * Fills message rows with title, time and content using the view-holder pattern. For a new row,
 * the layout is inflated and its three text views are looked up once. For a recycled row, the
 * holder stored in the view tag is reused.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.entity.MessageInfo;

import java.util.List;

/**
 * 消息列表：标题、时间、内容
 */
public class MessageAdapter extends ListBaseAdapter<MessageInfo> {

	public MessageAdapter(Context context, List<MessageInfo> list) {
		super(context, list);
	}

	@Override
	public View initView(int position, View convertView) {
		ViewHolder vh;
		// convertView is null only when the list has no recycled row to hand back.
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.layout_message_item, null);
			vh = new ViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MessageInfo info = list.get(position);
		vh.title.setText(info.getTitle());
		vh.time.setText(info.getTime());
		vh.content.setText(info.getContent());
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView time;
		TextView content;
	}
}
