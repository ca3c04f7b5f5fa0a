/*
 * Either the ad or an error code answers a load.
 */
package com.bytedance.sdk.openadsdk.api.reward;

/** Hears the outcome of a load, on the main thread. */
public interface PAGRewardedAdLoadListener {
    void onAdLoaded(PAGRewardedAd ad);

    void onError(int code, String message);
}
