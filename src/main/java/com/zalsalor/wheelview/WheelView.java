/*
 * Keeps one child view per adapter item in a single column. The current item's child sits at the
 * vertical centre, and the others are spaced one row height apart above and below it. A drag adds
 * to a shared scroll offset that shifts every child. Once the offset passes half a row, the
 * current item steps and the offset is rebased. Lifting the finger drops the offset to zero.
 * onMeasure sets the row height that layout, drawing and touch handling all rely on.
 */
package com.zalsalor.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalsalor.activity.R;
import com.zalsalor.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：当前项在中间一行，上下拖动换项，松手停在整行上。
 * 当前项变化时通知OnWheelChangedListener。
 */
public class WheelView extends ViewGroup {

    /** 默认显示的行数 */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Tallest child's measured height, set in onMeasure and zero until the first measure pass.
     */
    private int mItemHeight;
    /** 拖动时各项相对停靠位置的偏移，向下为正 */
    private int mScrollOffset;
    /**
     * Y of the previous touch event, so each move adds only the distance covered since then.
     */
    private float mLastY;
    private Drawable mCenterDrawable;
    /**
     * Listeners are called in the order they were added, and one added twice is called twice.
     */
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    /**
     * Either kind of adapter notice rebuilds all children from scratch, keeping the current index
     * only as far as the new count allows.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.wheel_bg);
        mCenterDrawable = getResources().getDrawable(R.drawable.wheel_val);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is detached first so its later notices no longer rebuild this wheel.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        rebuildItems();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** 超出范围的序号取最近的一项，变化时通知监听 */
    public void setCurrentItem(int index) {
        // Children are the items, so the child count is the item count. With no items the call
        // does nothing, not even a relayout.
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Example: with 10 items, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        requestLayout();
    }

    /** 每一项是adapter给的一个子视图 */
    private void rebuildItems() {
        removeAllViews();
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            // A null cached view makes the adapter build a fresh view for every item.
            addView(mViewAdapter.getItem(i, null, this));
        }
        // With no items this gives 0, and with 5 items a current index of 7 becomes 4. Clamping
        // here does not notify listeners.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, count - 1));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, padH, LayoutParams.MATCH_PARENT);
        // UNSPECIFIED lets each child report its natural height, and the tallest one sets the row
        // height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        mItemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            width = Math.max(width, child.getMeasuredWidth());
            mItemHeight = Math.max(mItemHeight, child.getMeasuredHeight());
        }
        // Example: 40 px rows, 5 visible items and no padding ask for 200 px.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + padH, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int center = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = (r - l - w) / 2;
            // Example: a 200 px tall view with 40 px rows, current item 2 and no drag puts child 2
            // at top 80, centred, and child 3 at 100 - 20 + 40 = 120.
            int top = center - h / 2 + (i - mCurrentItem) * mItemHeight + mScrollOffset;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 中间一行的底色标出当前项
        int center = getHeight() / 2;
        // The band is one row tall and centred where onLayout puts the current child. It is drawn
        // before the children so the items show on top of it.
        mCenterDrawable.setBounds(0, center - mItemHeight / 2, getWidth(), center + mItemHeight / 2);
        mCenterDrawable.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = event.getY();
            // Returning true claims the gesture so the later events arrive here, and a scrolling
            // parent can no longer take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            mScrollOffset += (int) (event.getY() - mLastY);
            mLastY = event.getY();
            // 拖过半行就换到相邻的一项
            while (mScrollOffset > mItemHeight / 2 && mCurrentItem > 0) {
                mScrollOffset -= mItemHeight;
                setCurrentItem(mCurrentItem - 1);
            }
            while (mScrollOffset < -mItemHeight / 2 && mCurrentItem < getChildCount() - 1) {
                mScrollOffset += mItemHeight;
                setCurrentItem(mCurrentItem + 1);
            }
            // 到头了不能再拖
            if ((mCurrentItem == 0 && mScrollOffset > 0)
                    || (mCurrentItem == getChildCount() - 1 && mScrollOffset < 0)) {
                mScrollOffset = 0;
            }
            requestLayout();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Release or cancel drops the offset with no animation, so the wheel jumps onto the
            // current row.
            mScrollOffset = 0;
            requestLayout();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
