package com.garlelia.common.http.volley;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import com.garlelia.common.http.HttpGlobleFactory;
import com.garlelia.common.log.DebugLog;

/**
 * Builds request queues that use HemiRequestQueue with a chosen number of network threads instead
 * of Volley's default.
 */
public class HemiVolly extends Volley {

    private static final String TAG = HemiVolly.class.getSimpleName();
    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param threadPoolSize Number of network dispatcher threads.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, int threadPoolSize) {
        return newRequestQueue(context, null, threadPoolSize);
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack An {@link HttpStack} to use for the network, or null for default.
     * @param threadPoolSize Number of network dispatcher threads.
     * @return A started {@link RequestQueue} instance.
     */
    @SuppressWarnings("deprecation")
	public static RequestQueue newRequestQueue(Context context, HttpStack stack, int threadPoolSize) {
        // Used as the fallback user agent if the package cannot be looked up; only the
        // HttpClientStack branch uses it.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	DebugLog.d(TAG, "", e);
        }

        if (stack == null) {
            // HemiHurlStack is used from API level 9 onwards; older devices get an
            // AndroidHttpClient-based stack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                stack = new HemiHurlStack();
            } else {
                stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
            }
        }

        Network network = new BasicNetwork(stack);
        // The cache comes from HttpGlobleFactory rather than a fresh disk cache, so queues built
        // here share it.
        RequestQueue queue = new HemiRequestQueue(HttpGlobleFactory.getCache(context), network, threadPoolSize);
        // The queue is started before it is returned, so callers must not start it again.
        queue.start();
        return queue;
    }

}
