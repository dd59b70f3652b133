/*
 * Static logging wrappers around android.util.Log that share one switch and one default tag. Most
 * methods prefix the message with the calling class and method, found from the stack. Disabled
 * calls return -1; the tagged error, info and warn calls return -1 even when they log.
 */
package com.veltenor.lykit.util;

import android.util.Log;

/**
 * 日志输出类
 */
public class Logger {

    private static boolean enabled = true;
    /**
     * The -1 result marks a message that was not logged.
     */
    private static int noResult = -1;

    private static String tag = "LyApp";

    public static int debug(String msg) {
        return enabled ? Log.d(tag, prefixWithCaller(msg)) : noResult;
    }

    public static int debugWithTag(String tag, String msg) {
        // The tag parameter hides the static field, so this call uses the caller's tag.
        return enabled ? Log.d(tag, prefixWithCaller(msg)) : noResult;
    }

    /**
     * 以方便被过滤的格式输出
     */
    public static int debugPlain(String msg, boolean isFilterInfo) {
        // Only when isFilterInfo is true is the caller prefix added; otherwise the message is
        // logged as given.
        return enabled ? Log.d(tag, (isFilterInfo ? prefixWithCaller(msg) : msg)) : noResult;
    }

    /**
     * 设置是否可以被输出
     */
    public static void setConfig(boolean show, int level, String tagName) {
        // The level argument is not stored or used.
        Logger.enabled = show;
        Logger.tag = tagName;
    }

    private static String prefixWithCaller(String msg) {
        // Index 0 is this method and index 1 is the public logging method, so index 2 is the code
        // that called Logger; adding another helper layer would shift it.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return caller.getClassName() + '.' + caller.getMethodName() + "(): " + msg;
    }

    public static int error(String msg) {
        return enabled ? Log.e(tag, prefixWithCaller(msg)) : noResult;
    }

    public static int errorWithTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, prefixWithCaller(msg));
        }
        return noResult;
    }

    public static int info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, prefixWithCaller(msg));
        }
        return noResult;
    }

    public static int warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, prefixWithCaller(msg));
        }
        return noResult;
    }
}
