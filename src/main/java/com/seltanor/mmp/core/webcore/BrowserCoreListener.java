/*
 * Callbacks through which BrowserCore reports navigation, loading progress, resource loads,
 * errors, titles and downloads; BrowserContainer is the implementation here and answers false to
 * each of the three boolean callbacks.
 */
package com.seltanor.mmp.core.webcore;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract interface BrowserCoreListener {
	public abstract boolean shouldOverrideUrlLoading(WebView view, String url);

	public abstract void onPageStarted(WebView view, String url, Bitmap favicon);

	public abstract void onPageFinished(WebView view, String url);

	public abstract void onProgressChanged(WebView view, int newProgress);

	public abstract void onLoadResource(WebView view, String url);

	public abstract boolean onReceivedError(WebView view, int errorCode,
			String description, String failingUrl);

	public abstract void onReceivedTitle(WebView view, String title);

	public abstract boolean onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength);
}
