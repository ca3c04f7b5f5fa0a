/*
 * Holds one verification answer in final fields set by the constructor; extraInfo keeps the
 * caller's map rather than a copy, so later changes to that map show through getExtraInfo.
 */
package com.bytedance.sdk.openadsdk.mediation.common.reward;

import java.util.Map;

/**
 * The verification server's answer: a success carries the reward, a failure carries errorCode
 * (Integer) and errorMsg in its extra info.
 */
public class RewardVerifyResult {
    private final boolean success;
    /**
     * A double, while PAGRewardItem takes an int; MediationRewardedAdTest expects 2.9 to reach
     * apps as 2.
     */
    private final double rewardAmount;
    private final String rewardName;
    private final Map<String, Object> extraInfo;

    public RewardVerifyResult(boolean success, double rewardAmount, String rewardName, Map<String, Object> extraInfo) {
        this.success = success;
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
        this.extraInfo = extraInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
