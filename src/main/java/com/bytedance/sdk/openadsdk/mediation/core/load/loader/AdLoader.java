/*
 * Ties one slot to one DefaultLoadStrategy: load passes the slot, this loader and the listener, so
 * the strategy can store its ad through setLoadedAd. Readiness is derived from two fields alone,
 * the stored ad and the show flag.
 */
package com.bytedance.sdk.openadsdk.mediation.core.load.loader;

import com.bytedance.sdk.openadsdk.mediation.common.MediationError;
import com.bytedance.sdk.openadsdk.mediation.core.load.strategy.DefaultLoadStrategy;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdSlotInfo;
import com.bytedance.sdk.openadsdk.mediation.core.model.MediationAdWrapper;

import java.util.Map;

/**
 * Loads one slot through its strategy and holds the ad and the extras that the strategy hands
 * back. The ad is ready until show is called on it.
 */
public class AdLoader {
    private final DefaultLoadStrategy strategy;
    private final AdSlotInfo slotInfo;
    private MediationAdWrapper loadedAd;
    private Map<String, Object> mediaExtraInfo;
    /**
     * Starts false; MediationRewardedAdTest expects it to stay false when showAd throws, so that
     * ad is still ready.
     */
    private boolean showCalled;

    private AdLoader(DefaultLoadStrategy strategy, AdSlotInfo slotInfo) {
        this.strategy = strategy;
        this.slotInfo = slotInfo;
    }

    public static AdLoader create(DefaultLoadStrategy strategy, AdSlotInfo slotInfo) {
        return new AdLoader(strategy, slotInfo);
    }

    public void load(LoadListener listener) {
        strategy.load(slotInfo, this, listener);
    }

    /** Called by the strategy with the ad it loaded, before it reports success. */
    public void setLoadedAd(MediationAdWrapper loadedAd, Map<String, Object> mediaExtraInfo) {
        this.loadedAd = loadedAd;
        this.mediaExtraInfo = mediaExtraInfo;
    }

    public MediationAdWrapper getLoadedAd() {
        return loadedAd;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /**
     * A new loader is not ready; after setLoadedAd with a wrapper it is; after setShowCalled(true)
     * it is not, even though getLoadedAd still returns the ad.
     */
    public boolean isReady() {
        return loadedAd != null && !showCalled;
    }

    public void setShowCalled(boolean showCalled) {
        this.showCalled = showCalled;
    }

    public interface LoadListener {
        void onLoadFailed(MediationError error);

        void onLoadSuccess();
    }
}
