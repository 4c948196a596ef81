/*
 * Static logging front end that prefixes every tag with APP_PREFIX and forwards each call to
 * Logging, plus helpers for stack-trace text and a free-space check on external storage.
 * setDebugLogging sets both the local flag read by isEnabled and Logging's own switch, so the two
 * stay in step.
 */
package com.garlelia.common.log;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class DebugLog {
    /**
     * Make sure and set this for your debug builds!
     */
    private static boolean mLoggingEnabled = false;

    /**
     * Public and mutable, so changing it alters the tag of every later log call.
     */
    public static String APP_PREFIX = "Hemi_";

    public static final String FILE_EXCEPTION_LOG = "UncaughtException.log";
    public static final String FILE_ADB_LOG = "adb.log";

    /**
     * 本地调试开关，请注意在发布之前修改
     * 
     * @param enable
     */
    public static void setDebugLogging(boolean enable) {
        mLoggingEnabled = enable;
        Logging.setDebugLogging(enable);
    }

    public static int v(String tag, String msg) {
        return Logging.v(APP_PREFIX + tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return Logging.v(APP_PREFIX + tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        // Debug calls are forwarded at warning level through Logging.w.
        return Logging.w(APP_PREFIX + tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Logging.w(APP_PREFIX + tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return Logging.i(APP_PREFIX + tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Logging.i(APP_PREFIX + tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return Logging.w(APP_PREFIX + tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Logging.w(APP_PREFIX + tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return Logging.w(APP_PREFIX + tag, tr);
    }

    public static int e(String tag, String msg) {
        return Logging.e(APP_PREFIX + tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Logging.e(APP_PREFIX + tag, msg, tr);
    }

    public static String getExceptionTrace(Throwable ex) {
        String s = null;
        // A null throwable yields null, not an empty string.
        if (ex != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            s = sw.toString();
        }
        return s;
    }

    public static void saveExceptionTrace(Context context, Throwable ex) {
    }

    public static boolean isEnabled() {
        return mLoggingEnabled;
    }

    public static boolean isAvailableSpace(int sizeMb) {
        boolean ishasSpace = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Integer division truncates, so 1000 available blocks of 4096 bytes (4,096,000 bytes)
            // is reported as 3 MB.
            long availableSpare = (blocks * blockSize) / (1024 * 1024);
            Log.d("剩余空间", "availableSpare = " + availableSpare);
            // The test is strictly greater, so exactly sizeMb free returns false; an unmounted
            // card also returns false.
            if (availableSpare > sizeMb) {
                ishasSpace = true;
            }
        }
        return ishasSpace;
    }
}
