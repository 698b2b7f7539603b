/*
 * Builds log tags and offers wrappers named by log level. Every wrapper forwards its tag, level,
 * optional throwable and messages to log. Because log has an empty body, none of these calls
 * writes anything, and the tag helpers only build strings.
 */
package com.mivira.pujiang.util;

import android.util.Log;

public class LogUtil {
    private static final String LOG_PREFIX = "ctrip_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Keeps tags within 23 characters. Names of up to 17 characters get the six-character prefix
     * unchanged, and longer names are cut to their first 16, so a 20-character class name gives a
     * 22-character tag.
     */
    public static String makeLogTag(String str) {
        return str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH ?
                LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1)
                : LOG_PREFIX + str;
    }

    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static void d(final String tag, Object... messages) {
        log(tag, Log.DEBUG, null, messages);
    }

    public static void d(final String tag, String msg) {
        log(tag, Log.DEBUG, null, msg);
    }

    public static void i(final String tag, String msg) {
        log(tag, Log.INFO, null, msg);
    }

    public static void i(final String tag, Object... messages) {
        log(tag, Log.INFO, null, messages);
    }

    public static void w(final String tag, Object... messages) {
        log(tag, Log.WARN, null, messages);
    }

    public static void e(final String tag, Object... messages) {
        log(tag, Log.ERROR, null, messages);
    }

    public static void e(String tag, Throwable t, Object... messages) {
        log(tag, Log.ERROR, t, messages);
    }

    public static void e(final String tag, String msg) {
        log(tag, Log.ERROR, null, msg);
    }

    public static void e(final String tag, String msg, Throwable t) {
        log(tag, Log.ERROR, t, msg);
    }

    // 日志输出已关闭
    public static void log(String tag, int level, Throwable t, Object... messages) {
    }
}
