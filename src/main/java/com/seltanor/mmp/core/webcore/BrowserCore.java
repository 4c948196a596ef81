/*
 * WebView that routes page navigation, progress, title and download events to one optional
 * listener and exposes a script bridge to locally registered components. Each event callback does
 * nothing when no listener is set. Script calls go through JsBridge.exec, which runs the component
 * call on the main thread and blocks the calling thread until a JSON string is ready. Components
 * are registered by service name in a ComponentsManager created with the view, and onDestroy tears
 * that manager down before destroying the WebView.
 */
package com.seltanor.mmp.core.webcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltanor.mmp.core.componentsManager.Components;
import com.seltanor.mmp.core.componentsManager.ComponentsManager;
import com.seltanor.mmp.core.componentsManager.ComponentsResult;
import com.seltanor.util.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * WebView内核: 页面事件交给BrowserCoreListener, 页面脚本通过
 * window.BrowserCore.exec(serviceName, action, args) 调用注册的本地组件
 */
public class BrowserCore extends WebView {
	private static final String tag = BrowserCore.class.getSimpleName();
	public static final String JS_INTERFACE_NAME = "BrowserCore";
	private BrowserCoreListener listener;
	private ComponentsManager componentsManager;

	@SuppressLint("SetJavaScriptEnabled")
	public BrowserCore(Context context, boolean isHandleFocusChange) {
		super(context);
		componentsManager = new ComponentsManager(context, this);
		getSettings().setJavaScriptEnabled(true);
		// The bridge is exposed to page scripts under JS_INTERFACE_NAME; on newer platform
		// versions, only methods annotated with @JavascriptInterface can be called.
		addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
		setWebViewClient(new CoreWebViewClient());
		setWebChromeClient(new CoreChromeClient());
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				if (listener != null) {
					listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
				}
			}
		});
		if (isHandleFocusChange) {
			// 触摸时取得焦点, 页面中的输入框才能弹出键盘
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
						v.requestFocus();
					}
					// Returning false leaves the event unconsumed, so the WebView still scrolls
					// and handles taps normally.
					return false;
				}
			});
		}
	}

	public void setBrowserCoreListener(BrowserCoreListener listener) {
		this.listener = listener;
	}

	public void registerComponents(String serviceName, Components components) {
		componentsManager.addComponents(serviceName, components);
	}

	public void onDestroy() {
		// The manager is torn down first, while the WebView still exists.
		componentsManager.onDestroy();
		destroy();
	}

	/** 页面脚本的调用在主线程执行, 结果(JSON串)同步返回给脚本 */
	class JsBridge {
		@JavascriptInterface
		public String exec(final String serviceName, final String action, final String args) {
			// The call is already on the main thread, so it runs directly; posting the task and
			// then waiting here would deadlock, because the posted task could never run.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				return componentsManager.exec(serviceName, action, args);
			}
			FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() {
					return componentsManager.exec(serviceName, action, args);
				}
			});
			// Bridge calls normally arrive on a WebView background thread. The task is queued onto
			// the view's main-thread queue, and get blocks the calling thread until the task
			// finishes.
			post(task);
			try {
				return task.get();
			} catch (Exception e) {
				LogUtil.w(tag, "exec faile", e);
				return new ComponentsResult(Components.ERROR, Components.ERROR).getJSONString();
			}
		}
	}

	class CoreWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Without a listener this returns false, so the WebView loads the URL itself.
			return listener != null && listener.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (listener != null) {
				listener.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (listener != null) {
				listener.onPageFinished(view, url);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			if (listener != null) {
				listener.onLoadResource(view, url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (listener != null) {
				listener.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}

	class CoreChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (listener != null) {
				listener.onProgressChanged(view, newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (listener != null) {
				listener.onReceivedTitle(view, title);
			}
		}
	}
}
