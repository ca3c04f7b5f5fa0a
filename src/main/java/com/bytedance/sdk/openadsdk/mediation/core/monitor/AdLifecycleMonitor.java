/*
 * An eager singleton whose synchronized methods add or remove a wrapper and log the resulting
 * count, so all threads share one count.
 */
package com.bytedance.sdk.openadsdk.mediation.core.monitor;

import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.core.model.MediationAdWrapper;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Keeps the ads that are on screen, from their show to their dismissal. */
public class AdLifecycleMonitor {
    private static final AdLifecycleMonitor instance = new AdLifecycleMonitor();

    /**
     * Weak keys let a collected wrapper drop out without onDismiss, so the count can fall with no
     * dismissal.
     */
    private final Set<MediationAdWrapper> onScreen = Collections.newSetFromMap(new WeakHashMap<>());

    public static AdLifecycleMonitor getInstance() {
        return instance;
    }

    /**
     * Adding a wrapper that is already there leaves the count unchanged; removing one that is not
     * there changes nothing.
     */
    public synchronized void onShow(MediationAdWrapper ad) {
        onScreen.add(ad);
        Log.d("AdLifecycleMonitor", "shown, ads on screen: " + onScreen.size());
    }

    public synchronized void onDismiss(MediationAdWrapper ad) {
        onScreen.remove(ad);
        Log.d("AdLifecycleMonitor", "dismissed, ads on screen: " + onScreen.size());
    }
}
