/*
 * Passes straight to Log.e, so the message and its stack trace log at error level.
 */
package com.bytedance.sdk.openadsdk.mediation.log.util;

import android.util.Log;

public class Logger {
    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
