/*
 * Shows a web page from the "url" extra in a WebView, with a title chosen from the "type" extra.
 * Links open inside the same WebView, and Back steps through the page history before it closes the
 * screen.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.CommonTitle;

public class CommonH5Activity extends Activity implements CommonTitle.OnTitleIconClickListener{
	private CommonTitle title_bar;
	private WebView webView;
    private String type;
    private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_h5);
		type = getIntent().getStringExtra("type");
		url =getIntent().getStringExtra("url");
		init();
		AppManager.getAppManager().addActivity(this);
	}
	
	private void init()
	{
		title_bar=(CommonTitle) findViewById(R.id.title_bar);
		// type must be non-null or equals throws; "0", "1" and "2" each pick a title, and any
		// other value leaves the title untouched.
		if (type.equals("0")) {
			title_bar.setTitle(R.string.people_service);
		}
		if (type.equals("1")) {
			title_bar.setTitle("商品详情");
		}
		if (type.equals("2")) {
			title_bar.setTitle("使用条款");
		}
	
		title_bar.enableLeftIcon();
	    title_bar.setOnTitleIconClickListener(this);
		webView =(WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSettings.setAllowFileAccess(false); // 不允许访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        // Pages loaded here build the WebView history that onKeyDown walks back through.
        webView.loadUrl(url);
        webView.setWebViewClient(new linWebViewClient());
		
	}
	private class linWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only Back with page history moves back a page. Back with no history closes the
		// activity; any other key is handled as usual.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
			webView.goBack(); // goBack()表示返回网页的上一页面
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning false leaves the Back event unconsumed after finish() has already been
			// called.
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
		
	}

	@Override
	public void onRightIconClick(View v) {
		
	};
	
}
