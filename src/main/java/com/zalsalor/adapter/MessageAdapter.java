package com.zalsalor.adapter;

import android.content.Context;
import android.view.View;

import com.zalsalor.base.entity.MessageInfo;

import java.util.List;

// TODO(lead): placeholder so that the app compiles; replaced by the real adapter
public class MessageAdapter extends ListBaseAdapter<MessageInfo> {
	public MessageAdapter(Context context, List<MessageInfo> list) {
		super(context, list);
	}

	@Override
	public View initView(int position, View convertView) {
		return convertView;
	}
}
