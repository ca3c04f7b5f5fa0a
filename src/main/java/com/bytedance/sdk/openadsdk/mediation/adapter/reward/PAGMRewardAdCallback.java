/*
 * Mirrors the app callback's seven events in adapter types; MediationRewardedAdTest expects
 * revenue to reach only the app callback, and rewards to wait for server verification when it is
 * on.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;

import java.util.HashMap;

/** What a network adapter reports of its rewarded ad once showAd has been called. */
public interface PAGMRewardAdCallback {
    void onAdShowed();

    void onAdShowFailed(PAGMErrorModel error);

    void onAdClicked();

    void onAdDismissed();

    void onAdReturnRevenue(HashMap<String, String> revenue);

    void onUserEarnedReward(PAGMRewardItem item);

    void onUserEarnedRewardFail(PAGMErrorModel error);
}
