/*
 * An eager singleton keyed by ad unit id; every access locks the instance, so managers and
 * activities on different threads see one map.
 */
package com.hc.fullscreennative;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds a NativeAdManager by the ad unit id it loaded, for the full-screen activities, which
 * receive only ad ids. A manager is added when it starts a load and removed when its ad closes.
 */
public class AdManagerMap {
    private static final AdManagerMap instance = new AdManagerMap();

    private final Map<String, NativeAdManager> managers = new HashMap<>();

    public static AdManagerMap getInstance() {
        return instance;
    }

    public synchronized void addManager(NativeAdManager manager) {
        // A later manager for the same id replaces the earlier one: if A and then B load unit U,
        // getManager(U) returns B, and A's removeManager leaves B in place.
        managers.put(manager.adId, manager);
    }

    // Leaves the entry alone when another manager has since loaded the same ad unit.
    public synchronized void removeManager(NativeAdManager manager) {
        managers.remove(manager.adId, manager);
    }

    public synchronized NativeAdManager getManager(String adId) {
        return managers.get(adId);
    }
}
