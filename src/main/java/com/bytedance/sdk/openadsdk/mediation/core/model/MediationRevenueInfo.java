/*
 * Holds the latest revenue map an adapter reported, bound to its loader and ad format at
 * construction, and hands that map to apps.
 */
package com.bytedance.sdk.openadsdk.mediation.core.model;

import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.core.load.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The revenue of an ad format's shown ad, bound by show; getShowEcpm gives the revenue that the
 * adapter returned, null before any.
 */
public class MediationRevenueInfo implements PAGRevenueInfo {
    private final AdLoader adLoader;
    private final String adFormat;
    private MediationAdWrapper shownAd;
    private Map<String, String> revenue;

    public MediationRevenueInfo(AdLoader adLoader, String adFormat) {
        this.adLoader = adLoader;
        this.adFormat = adFormat;
    }

    public void setShownAd(MediationAdWrapper shownAd) {
        this.shownAd = shownAd;
    }

    /**
     * Stores the caller's map itself, not a copy, which MediationRewardedAdTest checks with
     * assertSame; each call replaces the previous map, and null clears it.
     */
    public void updateRevenue(HashMap<String, String> revenue) {
        this.revenue = revenue;
    }

    @Override
    public Map<String, String> getShowEcpm() {
        return revenue;
    }
}
