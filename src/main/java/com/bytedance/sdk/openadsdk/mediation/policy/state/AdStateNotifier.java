/*
 * Static logging of an ad's show and dismissal under one tag; repeat picks the show message, and
 * true logs ad showed again.
 */
package com.bytedance.sdk.openadsdk.mediation.policy.state;

import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.core.model.MediationAdWrapper;

/** Announces an ad's state changes in the log. */
public class AdStateNotifier {
    private static final String TAG = "AdStateNotifier";

    public static void onAdShowed(MediationAdWrapper ad, boolean repeat) {
        Log.d(TAG, repeat ? "ad showed again" : "ad showed");
    }

    public static void onAdDismissed(MediationAdWrapper ad) {
        Log.d(TAG, "ad dismissed");
    }
}
