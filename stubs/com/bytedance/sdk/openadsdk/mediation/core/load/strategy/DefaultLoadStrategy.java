// Stand-in for the ad networks that the mediation layer loads from: it reaches no network. An empty
// or malformed ad unit id (digits only) fails; any other loads a StandInRewardAd, whose later
// events (click, revenue, reward, dismissal) the caller raises through its pagmRewardAdCallback in
// the network's place.
package com.bytedance.sdk.openadsdk.mediation.core.load.strategy;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.common.MediationError;
import com.bytedance.sdk.openadsdk.mediation.core.load.loader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdSlotInfo;
import com.bytedance.sdk.openadsdk.mediation.core.model.MediationAdWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DefaultLoadStrategy {
    public static final int INVALID_AD_UNIT = 40006;

    public void load(AdSlotInfo slot, AdLoader loader, AdLoader.LoadListener listener) {
        String adUnitId = slot.getAdUnitId();
        if (adUnitId == null || !adUnitId.matches("\\d+")) {
            listener.onLoadFailed(new MediationError(INVALID_AD_UNIT, "Invalid ad unit id: " + adUnitId));
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("ad_unit_id", adUnitId);
        extras.put("request_id", UUID.randomUUID().toString());
        extras.put("network", "stand-in");
        loader.setLoadedAd(new MediationAdWrapper(new StandInRewardAd()), extras);
        listener.onLoadSuccess();
    }

    /** The network's rewarded ad: showing it reports that it showed. */
    public static class StandInRewardAd extends PAGMRewardAd {
        @Override
        public void showAd(Activity activity, Map<String, Object> extras) {
            pagmRewardAdCallback.onAdShowed();
        }
    }
}
