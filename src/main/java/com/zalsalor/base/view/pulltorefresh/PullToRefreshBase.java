/*
 * Wraps a scrollable view between a header and a footer in a vertical LinearLayout. Negative
 * padding pushes the header and footer out of view, and scrolling the whole layout brings them
 * back. Touch handling starts a drag only once the wrapped view is at the matching edge; pullTo
 * then scrolls by half the finger movement and switches between the pull and release states.
 * Lifting the finger in the release state enters refreshing, parks the header or footer in view
 * and calls the listener. Touches are ignored until onRefreshComplete is called.
 */
package com.zalsalor.base.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsalor.activity.R;

/**
 * 下拉刷新/上拉加载的基类：头部、可刷新的视图、底部竖直排列，头部和底部平时藏在边界外，
 * 拉过头部（底部）的高度后松手即进入刷新状态并回调监听，onRefreshComplete后复位。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 手指移动距离与视图移动距离之比 */
	private static final float FRICTION = 2.0f;

	/**
	 * Pull (1) and release (2) double as LoadingLayout label indexes through state - 1, so these
	 * values must stay as they are. Refreshing uses label 2 directly.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	/** 可拉动的方向，顺序与attrs.xml中ptrMode的取值一致 */
	public enum Mode {
		/**
		 * The constructor maps ptrMode by ordinal with values()[n], so reordering these constants
		 * changes what layouts mean, and an integer outside 0 to 3 throws.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 分别回调下拉和上拉 */
	public interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private int mState = STATE_RESET;
	private LoadingLayout mHeader;
	private LoadingLayout mFooter;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private int mTouchSlop;
	/**
	 * Holds the Y where the gesture went down, then the Y where the drag actually began, so the
	 * slop is not counted into the pull.
	 */
	private float mInitialY;
	private boolean mIsBeingDragged;
	/** 当前拉动的是头部（true）还是底部 */
	private boolean mPullingStart;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			mMode = Mode.values()[a.getInteger(R.styleable.PullToRefresh_ptrMode, 0)];
		}
		a.recycle();

		// Called from the base constructor, before subclass field initializers run, so overrides
		// must not depend on their own fields.
		mRefreshableView = createRefreshableView(context, attrs);
		mHeader = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
		mFooter = new LoadingLayout(context, R.string.pull_to_refresh_from_bottom_pull_label,
				R.string.pull_to_refresh_from_bottom_release_label,
				R.string.pull_to_refresh_from_bottom_refreshing_label);
		// Header and footer get fixed measured heights, while the wrapped view gets zero height
		// with weight 1 and so fills whatever space is left.
		addView(mHeader.mView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeader.mHeight));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooter.mView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooter.mHeight));
		updateUIForMode();
	}

	/** 创建被包装的视图，attrs是本视图在布局中的属性 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 被包装的视图是否已到顶（direction < 0）或到底（direction > 0） */
	protected abstract boolean isReadyForPull(int direction);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
		updateUIForMode();
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** 数据加载完成后调用，收起头部或底部 */
	public final void onRefreshComplete() {
		if (mState == STATE_REFRESHING) {
			// Acts only while refreshing, so calling it when idle or in the middle of a pull
			// leaves the gesture untouched.
			setState(STATE_RESET);
		}
	}

	/** 头部和底部用负的内边距藏到边界外，不能拉动的一端直接隐藏 */
	private void updateUIForMode() {
		mHeader.mView.setVisibility(mMode.canPullStart() ? VISIBLE : GONE);
		mFooter.mView.setVisibility(mMode.canPullEnd() ? VISIBLE : GONE);
		// With a header 60 px high, the top padding is -60, which places the header just above the
		// visible top. An end that cannot pull is GONE and gets zero padding.
		setPadding(0, mMode.canPullStart() ? -mHeader.mHeight : 0, 0,
				mMode.canPullEnd() ? -mFooter.mHeight : 0);
		// Resets the scroll and labels; if a refresh was running, it ends here without any
		// listener callback.
		setState(STATE_RESET);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, touches go straight to the wrapped view and no new pull can start.
		if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the wrapped view, and later moves
		// arrive at onTouchEvent instead.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图没有处理按下（如空白处），由本视图接着判断是否拉动
			mInitialY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Checked again here because interception may have passed without a drag starting, for
			// example when the wrapped view did not take the down event.
			checkStartDrag(ev.getY());
			if (mIsBeingDragged) {
				pullTo(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Only the release state leads to refreshing; letting go before the pull reaches
				// the header height snaps back to reset.
				setState(mState == STATE_RELEASE_TO_REFRESH ? STATE_REFRESHING : STATE_RESET);
			}
			return true;
		}
		return false;
	}

	/** 移动超过mTouchSlop且被包装的视图已到对应的一端时开始拉动，从此处起算拉动距离 */
	private void checkStartDrag(float y) {
		if (mIsBeingDragged) {
			return;
		}
		// With a slop of 8, a 5 px move is ignored, while a 12 px downward move with the list at
		// its top starts a header pull.
		float dy = y - mInitialY;
		if (Math.abs(dy) <= mTouchSlop) {
			return;
		}
		// Direction -1 asks whether the view can still scroll toward its top; only when it cannot
		// does a downward pull begin.
		if (dy > 0 && mMode.canPullStart() && isReadyForPull(-1)) {
			mPullingStart = true;
		} else if (dy < 0 && mMode.canPullEnd() && isReadyForPull(1)) {
			mPullingStart = false;
		} else {
			return;
		}
		mIsBeingDragged = true;
		mInitialY = y;
	}

	private void pullTo(float y) {
		int value;
		int size;
		if (mPullingStart) {
			// Header pulls give zero or negative values and footer pulls give zero or positive
			// ones, with FRICTION halving the distance. A finger 150 px below mInitialY gives
			// min(-150, 0) / 2 = -75; with a 60 px header, |-75| >= 60 selects the release state.
			value = Math.round(Math.min(mInitialY - y, 0) / FRICTION);
			size = mHeader.mHeight;
		} else {
			// Clamping at 0 means moving back past the start of the drag never reveals the
			// opposite end.
			value = Math.round(Math.max(mInitialY - y, 0) / FRICTION);
			size = mFooter.mHeight;
		}
		scrollTo(0, value);
		setState(Math.abs(value) >= size ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
	}

	private void setState(int state) {
		mState = state;
		// Picks the end of the most recent drag; the reset case updates both ends anyway.
		LoadingLayout layout = mPullingStart ? mHeader : mFooter;
		switch (state) {
		case STATE_RESET:
			mHeader.show(0);
			mFooter.show(0);
			scrollTo(0, 0);
			break;
		case STATE_PULL_TO_REFRESH:
		case STATE_RELEASE_TO_REFRESH:
			// state - 1 maps pull (1) to label 0 and release (2) to label 1.
			layout.show(state - 1);
			break;
		case STATE_REFRESHING:
			layout.show(2);
			// 停在刚好露出头部（底部）的位置
			scrollTo(0, mPullingStart ? -mHeader.mHeight : mFooter.mHeight);
			// The listener runs inside setState after mState is already refreshing, so a
			// synchronous call to onRefreshComplete from it resets at once.
			if (mOnRefreshListener2 != null) {
				if (mPullingStart) {
					mOnRefreshListener2.onPullDownToRefresh(this);
				} else {
					mOnRefreshListener2.onPullUpToRefresh(this);
				}
			}
			break;
		}
	}

	/** 头部或底部：一行提示文字和刷新时转动的进度条 */
	private static class LoadingLayout {
		final View mView;
		/**
		 * Measured once at construction and used both as the hiding padding and as the pull
		 * threshold.
		 */
		final int mHeight;
		private final TextView mText;
		private final View mProgress;
		/** 拉动、松开、刷新中的提示 */
		private final int[] mLabels;

		LoadingLayout(Context context, int pullLabel, int releaseLabel, int refreshingLabel) {
			mView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, null);
			mText = (TextView) mView.findViewById(R.id.pull_to_refresh_text);
			mProgress = mView.findViewById(R.id.pull_to_refresh_progress);
			mLabels = new int[] { pullLabel, releaseLabel, refreshingLabel };
			show(0);
			// Measured before being attached, so the height is known when the parent adds the view
			// with fixed layout params.
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mView.measure(unspecified, unspecified);
			mHeight = mView.getMeasuredHeight();
		}

		void show(int label) {
			mText.setText(mLabels[label]);
			// Only the refreshing label (2) shows progress; INVISIBLE keeps its space so the text
			// does not shift between states.
			mProgress.setVisibility(label == 2 ? VISIBLE : INVISIBLE);
		}
	}
}
