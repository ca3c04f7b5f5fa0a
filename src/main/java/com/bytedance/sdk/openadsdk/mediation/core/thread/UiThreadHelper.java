/*
 * Makes a main-looper Handler on each call; the tests idle the main looper to run what it posts.
 */
package com.bytedance.sdk.openadsdk.mediation.core.thread;

import android.os.Handler;
import android.os.Looper;

public class UiThreadHelper {
    /** Posts the runnable to the main thread, so it runs after the caller returns. */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
