/*
 * Keeps a request's inputs fixed from construction; the ad unit id is what keys the verification
 * settings.
 */
package com.bytedance.sdk.openadsdk.mediation.core.model;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.core.config.ConfigManager;

import java.util.Map;

/** One ad request: the app's request, its ad unit and the ad type (7: rewarded). */
public class AdSlotInfo {
    private final PAGRewardedRequest request;
    private final String adUnitId;
    private final int adType;

    public AdSlotInfo(PAGRewardedRequest request, String adUnitId, int adType) {
        this.request = request;
        this.adUnitId = adUnitId;
        this.adType = adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The ad unit's server-side reward verification settings; null when it is off. */
    public Map<String, Object> getRewardVerifyConfig() {
        // Read from the ConfigManager singleton on each call rather than stored, so a change to
        // the settings shows up on the next call.
        return ConfigManager.getInstance().getSettings().getRewardVerifyConfig(adUnitId);
    }
}
