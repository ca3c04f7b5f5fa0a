/*
 * An eager singleton of two per-unit maps behind one lock; the counts live only in memory and
 * start from zero in each process.
 */
package com.bytedance.sdk.openadsdk.mediation.policy.frequency;

import java.util.HashMap;
import java.util.Map;

/** The last show time and the show count of each ad unit, for frequency caps. */
public class FrequencyController {
    private static final FrequencyController instance = new FrequencyController();

    private final Map<String, Long> lastShowTimes = new HashMap<>();
    private final Map<String, Integer> showCounts = new HashMap<>();

    public static FrequencyController getInstance() {
        return instance;
    }

    public synchronized void updateShowTime(String adUnitId) {
        lastShowTimes.put(adUnitId, System.currentTimeMillis());
    }

    public synchronized void increaseShowCount(String adUnitId) {
        // merge stores 1 for a unit's first show and adds 1 after that, so three calls give 3.
        showCounts.merge(adUnitId, 1, Integer::sum);
    }

    public synchronized int getShowCount(String adUnitId) {
        // A unit that was never counted gives 0.
        return showCounts.getOrDefault(adUnitId, 0);
    }
}
