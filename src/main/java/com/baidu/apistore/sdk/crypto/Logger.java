/*
 * Thin wrappers over android.util.Log that fix the tag to ApiStoreSDK, so one logcat filter shows
 * all of the library's messages.
 */
package com.baidu.apistore.sdk.crypto;

import android.util.Log;

/**
 * Writes the library's messages to the Android log under one tag.
 */
public final class Logger {
    private static final String TAG = "ApiStoreSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
