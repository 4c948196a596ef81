/*
 * Wraps a BrowserCore in a full-size frame with a centered progress spinner and drives that
 * spinner from the core's page events: a page start for a URL beginning with http shows it unless
 * the URL is already in the back/forward history and no retry is pending, and page finish or error
 * hides it. The inner NativeUI component lets callers show or hide the spinner or reload with a
 * retry.
 */
package com.seltanor.mmp.core.webcore;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltanor.mmp.core.componentsManager.Components;
import com.seltanor.mmp.core.componentsManager.ComponentsResult;
import com.seltanor.util.LogUtil;

public class BrowserContainer extends FrameLayout implements
		BrowserCoreListener {
	private static final String tag = BrowserContainer.class.getSimpleName();
	private Context context;
	private BrowserCore browserCore;
	private ProgressBar progressBar;
	/**
	 * Set by the NativeUI retry action and cleared by the next onPageStarted, so it forces the
	 * spinner for just one page start.
	 */
	private boolean isRetrying;

	public BrowserContainer(Context context) {
		super(context);
		init(context, true);
	}
	
	public BrowserContainer(Context context, boolean isHandleFocusChange) {
		super(context);
		init(context, isHandleFocusChange);
	}

	public void init(Context context, boolean isHandleFocusChange) {
		// LinearLayout parameters with weight 1 let the container take the remaining space when
		// placed inside a LinearLayout.
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		this.context = context;
		browserCore = new BrowserCore(context, isHandleFocusChange);
		browserCore.setBrowserCoreListener(this);
		addView(browserCore);
		browserCore.registerComponents("NativeUI", new NativeUI());

		progressBar = new ProgressBar(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progressBar.setLayoutParams(params);
		progressBar.setVisibility(View.GONE);
		
		try {
			// If the asset drawable is missing or cannot be parsed, the failure is only logged and
			// the spinner keeps its default drawable.
			XmlResourceParser parser = context.getAssets().openXmlResourceParser("assets/progressBar/color_progress_bar.xml");
			Drawable drawable = Drawable.createFromXml(context.getResources(), parser);
			progressBar.setIndeterminateDrawable(drawable);
		} catch (Exception e) {
			LogUtil.w(tag, "parse progressBar drawable file faile", e);
		} 
		addView(progressBar);
	}
	
	public void setWebViewBackgroundColor(int color){
		this.browserCore.setBackgroundColor(color);
	}
	
	public void setProgressBarDrawable(Drawable drawable){
		this.progressBar.setIndeterminateDrawable(drawable);
	}

	public void onDestroy() {
		dismissProgressBar();
		browserCore.onDestroy();
	}

	public BrowserCore getBrowserCore() {
		return browserCore;
	}

	private boolean isHistoryUrl(String url) {
		// Compares the URL exactly against every entry of a copy of the back/forward list, so a
		// URL differing only in a fragment or trailing slash counts as new.
		WebBackForwardList bfList = browserCore.copyBackForwardList();
		int size = bfList.getSize();
		for (int i = 0; i < size; i++) {
			WebHistoryItem history = bfList.getItemAtIndex(i);
			if (history.getUrl().equals(url)) {
				return true;
			}
		}
		return false;
	}

	/** 实现BrowserCoreListener */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.i(tag, "onPageStarted, url is " + url);
		// Example: a first visit to an https page shows the spinner, returning to a page already
		// in history does not unless retry came first, and a file: URL never does.
		if (url != null
				&& url.startsWith("http")
				&& (!isHistoryUrl(url) || isRetrying)) {
			showProgressBar();
		}
		// Cleared on every page start, even when the spinner is not shown, so a retry flag never
		// outlives the next load.
		isRetrying = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtil.i(tag, "onPageFinished, nurl is " + url);
		dismissProgressBar();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		LogUtil.i(tag, "onProgressChanged, newProgress is " + newProgress);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		LogUtil.i(tag, "onLoadResource, url is " + url);
	}

	@Override
	public boolean onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		LogUtil.w(
				tag,
				"onReceivedError, errorCode is " + errorCode
						+ " ,description is: " + description
						+ " ,failingUrl is " + failingUrl);
		// Hides the spinner on a load error as well as on finish, so a failed load does not leave
		// it spinning.
		dismissProgressBar();
		return false;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
	}

	@Override
	public boolean onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		LogUtil.i(tag, "onDownloadStart, url is " + url);
		return false;
	}

	/** Component that lets page scripts show, hide and retry with the progress bar. */
	public class NativeUI implements Components {
		@Override
		public void init(Context context, BrowserCore browserCore) {

		}

		@Override
		public ComponentsResult exec(String action, String args) {
			LogUtil.i(tag, "exec start, aciton is " + action + " ,args is "	+ args);
			try {
				if ("showProgressDialog".equals(action)) {
					showProgressBar();
					return new ComponentsResult();
				} else if ("dismissProgressDialog".equals(action)) {
					dismissProgressBar();
					return new ComponentsResult();
				} else if ("retry".equals(action)) {
					browserCore.reload();
					isRetrying = true;
					return new ComponentsResult();
				}
			} catch (Exception e) {
				LogUtil.e(action, "exec error", e);
				return new ComponentsResult(Components.ERROR, "");
			}

			return new ComponentsResult();
		}

		@Override
		public void onDestroy() {

		}

	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void dismissProgressBar() {
		progressBar.setVisibility(View.GONE);
	}
	
	public ProgressBar getProgressBar(){
		return this.progressBar;
	}
}
