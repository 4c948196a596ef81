/*
 * Lazily created process-wide singleton that reads the default display's width and height through
 * WindowManager and caches them. Each getter queries the display only while its cached field is
 * still 0, so later calls return the first value read, whatever Context they pass.
 */
package com.zalsalor.base.space.duomaispace;

import android.content.Context;
import android.view.WindowManager;

public class Utils {

    private static Utils mInstance;

    private int mScreenWidth;

    private int mScreenHeight;

    private Utils() {
    }

    /**
     * Creation is locked on the class so that concurrent first calls build only one instance.
     */
    public static Utils getInstance() {
        synchronized (Utils.class) {
            if (mInstance == null) {
                mInstance = new Utils();
            }
        }
        return mInstance;
    }

    @SuppressWarnings("deprecation")
    public int getScreenWidth(Context context) {
        if (mScreenWidth == 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
        }

        return mScreenWidth;
    }

    @SuppressWarnings("deprecation")
    public int getScreenHeight(Context context) {
        if (mScreenHeight == 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }

        return mScreenHeight;
    }
}
