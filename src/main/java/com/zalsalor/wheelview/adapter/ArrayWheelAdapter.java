/*
 * Adapts a fixed array to WheelView. Each item is shown as a TextView with centred text in a fixed
 * colour, at 18 sp, with 8 dp of padding above and below.
 */
package com.zalsalor.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 用数组做滚轮的项，每项显示为居中的一行文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int TEXT_SIZE = 18;

    private Context mContext;
    /**
     * The array is held, not copied. WheelView reads it only when it rebuilds children, and no
     * change is ever reported.
     */
    private T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // A TextView passed back is restyled and reused. Any other view, or null, leads to a new
        // one.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        // 8 dp is converted to pixels with the screen density, for example 16 px at a density of
        // 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                mContext.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        // String.valueOf shows a null element as "null", and an index outside the array throws.
        view.setText(String.valueOf(mItems[index]));
        return view;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        // Returns null, so no placeholder view is offered.
        return null;
    }

    // 数组内容不变，没有变化要通知
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
