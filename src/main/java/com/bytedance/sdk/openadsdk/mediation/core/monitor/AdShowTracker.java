/*
 * An eager singleton that pairs onShowStart with onShowed for each wrapper; elapsedRealtime keeps
 * wall clock changes out of the interval.
 */
package com.bytedance.sdk.openadsdk.mediation.core.monitor;

import android.os.SystemClock;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.core.model.MediationAdWrapper;

import java.util.Map;
import java.util.WeakHashMap;

/** Measures how long each ad takes from the show call to its confirmed show, and logs it. */
public class AdShowTracker {
    private static final AdShowTracker instance = new AdShowTracker();

    private final Map<MediationAdWrapper, Long> showStarts = new WeakHashMap<>();

    public static AdShowTracker getInstance() {
        return instance;
    }

    public synchronized void onShowStart(MediationAdWrapper ad) {
        // A second start for the same wrapper overwrites the first.
        showStarts.put(ad, SystemClock.elapsedRealtime());
    }

    public synchronized void onShowed(MediationAdWrapper ad) {
        // Removing the start makes the log one-shot: a later onShowed, or one with no start, logs
        // nothing. A start at 1000 and a show at 1250 log 250 ms.
        Long start = showStarts.remove(ad);
        if (start != null) {
            Log.d("AdShowTracker", "ad showed after " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
