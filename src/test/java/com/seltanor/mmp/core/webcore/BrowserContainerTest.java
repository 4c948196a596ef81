/*
 * One Robolectric test that drives BrowserContainer's progress bar from two sides. Page scripts
 * reach it through the JsBridge registered on BrowserCore under JS_INTERFACE_NAME, and page events
 * reach it through the WebViewClient that BrowserCore installs. ShadowWebView supplies the bridge,
 * the client, the history and the reload count, so no page is really loaded.
 */
package com.seltanor.mmp.core.webcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserContainerTest {
    /**
     * On success the bridge answers with this object-literal text, whose keys are unquoted;
     * failures use the same shape with Error.
     */
    private static final String OK = "{code:\"OK\",message:\"OK\"}";

    @Test
    public void pageScriptAndPageEventsDriveTheProgressBar() {
        BrowserContainer container = new BrowserContainer(Robolectric.setupActivity(Activity.class));
        BrowserCore core = container.getBrowserCore();
        ShadowWebView web = shadowOf(core);
        // Takes from the shadow the object BrowserCore registered as its JavaScript interface.
        BrowserCore.JsBridge bridge = (BrowserCore.JsBridge) web.getJavascriptInterface(BrowserCore.JS_INTERFACE_NAME);

        // a page script calls the NativeUI component through the bridge
        assertEquals(OK, bridge.exec("NativeUI", "showProgressDialog", "{}"));
        assertEquals(View.VISIBLE, container.getProgressBar().getVisibility());
        assertEquals(OK, bridge.exec("NativeUI", "dismissProgressDialog", "{}"));
        assertEquals(View.GONE, container.getProgressBar().getVisibility());
        // An unknown component name yields the error answer instead of an exception.
        assertEquals("{code:\"Error\",message:\"Error\"}", bridge.exec("com.example.NoSuchComponent", "open", "{}"));

        // the WebView's part: its page events, through BrowserCore's client
        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(core, "http://shop.test/goods", null);
        assertEquals(View.VISIBLE, container.getProgressBar().getVisibility());
        client.onPageFinished(core, "http://shop.test/goods");
        assertEquals(View.GONE, container.getProgressBar().getVisibility());

        // a page from the history shows no bar, unless it is loaded again by retry
        web.pushEntryToHistory("http://shop.test/goods");
        client.onPageStarted(core, "http://shop.test/goods", null);
        // Once a URL is in the history, onPageStarted for it leaves the bar hidden.
        assertEquals(View.GONE, container.getProgressBar().getVisibility());
        assertEquals(OK, bridge.exec("NativeUI", "retry", "{}"));
        // retry calls reload on the WebView once, and the next start for the same URL shows the
        // bar again.
        assertEquals(1, web.getReloadInvocations());
        client.onPageStarted(core, "http://shop.test/goods", null);
        assertEquals(View.VISIBLE, container.getProgressBar().getVisibility());
        // A load error hides the bar, just as onPageFinished does.
        client.onReceivedError(core, -2, "host lookup", "http://shop.test/goods");
        assertEquals(View.GONE, container.getProgressBar().getVisibility());

        client.onPageStarted(core, "file:///android_asset/help.html", null);
        assertEquals(View.GONE, container.getProgressBar().getVisibility());
    }
}
