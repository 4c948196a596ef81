/*
 * Banner carousel: a ViewPager whose pages are ImageViews built from a list of image addresses,
 * with a row of dot views below that marks the current page. setImageUris rebuilds both the images
 * and the dots and makes the pager drop its old pages, while the page-change listener keeps the
 * dots in step. A self-reposting Runnable moves forward one page every 4 seconds while the view is
 * attached, wrapping from the last page to the first.
 */
package com.zalsalor.entry.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlelia.common.http.RequestManager;
import com.zalsalor.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：按给定的图片地址逐页显示，底部圆点标出当前页，显示在窗口上时自动翻页
 */
public class SlideShowView extends FrameLayout {

	/** 自动翻页的间隔（毫秒） */
	private static final long INTERVAL = 4000;

	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();

	/**
	 * Reposts itself on every run, even with one image or none, so it keeps ticking until
	 * onDetachedFromWindow removes it.
	 */
	private Runnable mAutoPlay = new Runnable() {
		@Override
		public void run() {
			if (mImageViews.size() > 1) {
				// With 3 images on page 2, (2 + 1) % 3 = 0, so it returns to the first page.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
			}
			postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mDotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// 换了一组图片后旧的页面都要重建
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are the stored ImageViews themselves rather than new views; each position
				// maps to its own view, so none is added to the container twice.
				ImageView view = mImageViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/** 换成这组图片（按顺序），从第一张开始 */
	public void setImageUris(List<String> imageUris) {
		mImageViews.clear();
		mDotLayout.removeAllViews();
		// Dot size and gap come from dimension resources: 8dp dots with 4dp margins on each side.
		int size = getResources().getDimensionPixelSize(R.dimen.size8dp);
		int margin = getResources().getDimensionPixelSize(R.dimen.size4dp);
		for (String uri : imageUris) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			RequestManager.getImageRequest(getContext()).startImageRequest(uri, image,
					R.drawable.default_banner, R.drawable.default_banner);
			mImageViews.add(image);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			// A dot starts with no background, so it stays blank until showDot paints it after the
			// loop.
			mDotLayout.addView(new View(getContext()), lp);
		}
		// Must come after the lists change, so that getCount matches; with POSITION_NONE every old
		// page is destroyed and rebuilt.
		mViewPager.getAdapter().notifyDataSetChanged();
		mViewPager.setCurrentItem(0);
		// Called directly because setCurrentItem(0) on a pager already at page 0 does not fire
		// onPageSelected; with an empty list it does nothing.
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			mDotLayout.getChildAt(i).setBackgroundResource(
					i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach starts a fresh 4-second wait before the first page turn.
		postDelayed(mAutoPlay, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this, the Runnable would keep reposting itself after the view leaves the window.
		removeCallbacks(mAutoPlay);
		super.onDetachedFromWindow();
	}
}
