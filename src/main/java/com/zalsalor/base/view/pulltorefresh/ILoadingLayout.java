/*
 * Setters that a pull-to-refresh loading header or footer exposes for its labels, its loading
 * drawable and the typeface of its text.
 */
package com.zalsalor.base.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * 设置下拉文字的字体
	 * @param typeface
	 */
	public void setTextTypeface(Typeface typeface);
}
