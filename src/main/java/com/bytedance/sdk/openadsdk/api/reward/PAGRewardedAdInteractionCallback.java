/*
 * Every method defaults to doing nothing, so an event that a subclass leaves alone is dropped;
 * show failures arrive only here, since the listener has no method for them.
 */
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.Map;

/**
 * Hears what the listener hears, with errors as PAGErrorModel, and also show failures and the
 * shown ad's revenue. An app overrides only what it needs.
 */
public abstract class PAGRewardedAdInteractionCallback {
    public void onAdShowed() {
    }

    public void onAdShowFailed(PAGErrorModel error) {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdReturnRevenue(Map<String, String> showEcpm) {
    }

    public void onUserEarnedReward(PAGRewardItem item) {
    }

    public void onUserEarnedRewardFail(PAGErrorModel error) {
    }
}
