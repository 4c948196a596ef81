/*
 * ListView whose rows slide left to uncover a row of menu buttons. setAdapter wraps the caller's
 * adapter in MenuAdapter, which puts each row view inside a MenuRow: the content fills the row
 * width and the menu sits just past the right edge, so scrolling the row horizontally reveals it.
 * dispatchTouchEvent tracks the row under the finger, turns a mostly horizontal move into a row
 * scroll clamped to the menu width, and on release snaps the row fully open or shut. Touching any
 * other row, tapping a menu button or rebinding a row to a new position closes it.
 */
package com.zalsalor.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 行可以左滑露出菜单的ListView。setAdapter时把每一行包成“内容 + 右侧菜单”，菜单由
 * SwipeMenuCreator生成，点击菜单项回调OnMenuItemClickListener（行的位置，菜单，菜单项序号）。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The row's scroll offset at touch down, so dragging an already open row continues from its
     * open position.
     */
    private int mStartScroll;
    private boolean mSwiping;
    /** 手指按下的行，和当前打开着菜单的行 */
    private MenuRow mTouchRow;
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through unwrapped; any other adapter is wrapped, so getAdapter returns
        // something other than the caller's adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 放在ScrollView或外层列表的行里时高度不受限，这时显示全部行
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Only the unspecified case changes, and a bounded parent still gets normal scrolling;
            // >> 2 keeps the size within MeasureSpec's size bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            // Off any row, pointToPosition gives -1 and getChildAt returns null, and header or
            // footer views are not MenuRows, so mTouchRow becomes null in both cases.
            View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
            // 按到别的行时收起已打开的菜单
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                mOpenRow.scrollTo(0, 0);
                mOpenRow = null;
            }
            mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
            break;
        case MotionEvent.ACTION_MOVE:
            // dx is positive when the finger moves left, which is the direction that opens the
            // menu.
            float dx = mDownX - ev.getX();
            float dy = Math.abs(ev.getY() - mDownY);
            if (!mSwiping && mTouchRow != null) {
                // Rows without menu width never swipe; the move must also pass the slop and be
                // more horizontal than vertical.
                if (mTouchRow.mMenuWidth > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > dy) {
                    mSwiping = true;
                    // Keeps ancestor views from intercepting the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // 取消列表自己的点击和滚动
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                } else if (dy > mTouchSlop) {
                    // 竖向滚动，这次不再侧滑
                    mTouchRow = null;
                }
            }
            if (mSwiping) {
                // With a 200 px menu and a closed row, moving 80 px left gives max(0, min(200, 0 +
                // 80)) = 80. On an open row, moving 50 px right gives 200 - 50 = 150, and moving
                // right on a closed row clamps at 0.
                int x = (int) Math.max(0, Math.min(mTouchRow.mMenuWidth, mStartScroll + dx));
                mTouchRow.scrollTo(x, 0);
                // Swipe moves are consumed here and never reach the list.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mSwiping) {
                mSwiping = false;
                // 拉出一半以上就完全打开，否则收回
                boolean open = mTouchRow.getScrollX() > mTouchRow.mMenuWidth / 2;
                mTouchRow.scrollTo(open ? mTouchRow.mMenuWidth : 0, 0);
                // Only a swipe that ends open is remembered, so a swipe that closes a row also
                // clears the record.
                mOpenRow = open ? mTouchRow : null;
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 一行：左边是调用方的内容，右边紧接着菜单，行向左滚动时露出菜单 */
    private class MenuRow extends ViewGroup {
        private View mContent;
        private LinearLayout mMenuView;
        /**
         * Each row fills its own SwipeMenu through the creator once, at construction, so a creator
         * set later only affects rows created after that.
         */
        private SwipeMenu mMenu = new SwipeMenu();
        /**
         * Sum of the item widths; it is both the swipe limit and the fully open scroll position.
         */
        private int mMenuWidth;
        /**
         * The adapter position last bound to this row, reported to the click listener.
         */
        private int mPosition;

        MenuRow(View content) {
            super(SwipeMenuListView.this.getContext());
            mContent = content;
            addView(content);
            // Without a creator the menu stays empty and mMenuWidth stays 0, so the row never
            // swipes.
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            mMenuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setText(item.getTitle());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                title.setBackground(item.getBackground());
                final int index = i;
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is closed, and cleared as the open row if it was, before the
                        // listener runs.
                        MenuRow.this.scrollTo(0, 0);
                        if (mOpenRow == MenuRow.this) {
                            mOpenRow = null;
                        }
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                mMenuView.addView(title, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            addView(mMenuView);
        }

        /**
         * Swaps content only when the caller's adapter returned a different view; index 0 keeps
         * the content ahead of the menu.
         */
        void setContent(View content) {
            if (content != mContent) {
                removeView(mContent);
                mContent = content;
                addView(content, 0);
            }
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            // Content added without params gets MATCH_PARENT by WRAP_CONTENT, and onMeasure reads
            // its height from these.
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Content is measured at exactly the row width, with its height resolved from its own
            // params against the list's spec.
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, mContent.getLayoutParams().height));
            int height = mContent.getMeasuredHeight();
            // The menu is exactly mMenuWidth wide and as tall as the content, so every button
            // fills the full row height.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row reports only the content width; the menu lies outside its bounds and shows
            // only while the row is scrolled.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            mContent.layout(0, 0, width, mContent.getMeasuredHeight());
            // Placed from x = width to width + mMenuWidth, just past the right edge, so a scrollX
            // of mMenuWidth brings it fully into view.
            mMenuView.layout(width, 0, width + mMenuWidth, getMeasuredHeight());
        }
    }

    /** 把调用方的adapter的每一行包进MenuRow，其余都交给原adapter */
    private class MenuAdapter implements ListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = (MenuRow) convertView;
            // The caller's adapter receives the recycled content view and never the wrapper, so
            // its own view reuse keeps working.
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            if (row == null) {
                row = new MenuRow(content);
            } else {
                row.setContent(content);
                // 换成别的位置时收起菜单，同一位置重新布局时保持打开
                if (row.mPosition != position) {
                    row.scrollTo(0, 0);
                }
            }
            // Updated on every bind, so menu clicks report the row's current position.
            row.mPosition = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers attach to the wrapped adapter, so its change notifications reach the list
            // directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so a row is only reused for the same type and the
            // caller gets back content views of that type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
