/*
 * Base class for list adapters that hold a List<T>. This class provides the row count, item
 * lookup, and the position used as the id. getView forwards to initView, which each subclass
 * supplies to build or reuse a row. Update swaps in a new list and asks the attached list view to
 * redraw.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类只需实现initView
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> list;
	protected LayoutInflater inflate;

	public ListBaseAdapter(Context mContext, List<T> list) {
		this.mContext = mContext;
		this.list = list;
		inflate = LayoutInflater.from(mContext);
	}

	/**
	 * 换成新的数据并刷新列表
	 */
	public void Update(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 列表为null时没有行
	 */
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent ViewGroup is not passed on, so subclasses inflate their rows without a
		// parent.
		return initView(position, convertView);
	}

	/**
	 * 创建或复用一行的视图
	 */
	public abstract View initView(int position, View convertView);
}
