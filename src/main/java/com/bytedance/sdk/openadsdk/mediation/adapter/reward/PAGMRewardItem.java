/*
 * Adds no state to PAGRewardItem, so an adapter's reward can be passed to the app's receivers as
 * it is.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;

/** A reward that a network adapter reports, in the app-facing reward's form. */
public class PAGMRewardItem extends PAGRewardItem {
    public PAGMRewardItem(int rewardAmount, String rewardName) {
        super(rewardAmount, rewardName);
    }
}
