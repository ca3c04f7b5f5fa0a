/*
 * Has no defaults, so an implementation must handle all five events; a reward failure arrives as a
 * bare code and message.
 */
package com.bytedance.sdk.openadsdk.api.reward;

/** Hears what the viewer does with a shown rewarded ad. */
public interface PAGRewardedAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onUserEarnedReward(PAGRewardItem item);

    void onUserEarnedRewardFail(int errorCode, String errorMessage);
}
