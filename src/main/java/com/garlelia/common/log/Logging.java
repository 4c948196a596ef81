/*
 * Static wrappers over android.util.Log guarded by one flag. While the flag is off, each method
 * skips Log entirely and returns 0; while it is on, each method returns whatever Log returns. The
 * flag is shared by the whole process and stays off until setDebugLogging(true) is called.
 */
package com.garlelia.common.log;

import android.util.Log;

/**
 * 写入系统日志; 只有打开调试开关后才输出
 */
public final class Logging {

    /**
     * Shared by every method below and checked on each call, not captured once.
     */
    private static boolean mDebugLogging = false;

    public static void setDebugLogging(boolean enable) {
        mDebugLogging = enable;
    }

    public static int v(String tag, String msg) {
        return mDebugLogging ? Log.v(tag, msg) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return mDebugLogging ? Log.v(tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg) {
        return mDebugLogging ? Log.i(tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return mDebugLogging ? Log.i(tag, msg, tr) : 0;
    }

    public static int w(String tag, String msg) {
        return mDebugLogging ? Log.w(tag, msg) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return mDebugLogging ? Log.w(tag, msg, tr) : 0;
    }

    /**
     * This Throwable-only variant maps to Log.w(tag, tr), which logs the stack trace with no
     * message.
     */
    public static int w(String tag, Throwable tr) {
        return mDebugLogging ? Log.w(tag, tr) : 0;
    }

    public static int e(String tag, String msg) {
        return mDebugLogging ? Log.e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return mDebugLogging ? Log.e(tag, msg, tr) : 0;
    }
}
