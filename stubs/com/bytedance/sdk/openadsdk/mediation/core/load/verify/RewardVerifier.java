// Stand-in for the server that verifies rewards: it answers from the slot's reward-verify config
// (ConfigManager) instead of a request, once the show has started and the reward is earned.
package com.bytedance.sdk.openadsdk.mediation.core.load.verify;

import com.bytedance.sdk.openadsdk.mediation.common.reward.RewardVerifyResult;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdSlotInfo;
import com.bytedance.sdk.openadsdk.mediation.core.model.MediationAdWrapper;

import java.util.Map;

public class RewardVerifier {
    private final Map<String, Object> config;
    private VerifyListener verifyListener;
    private boolean started;

    /** A null config leaves verification off. */
    public RewardVerifier(Map<String, Object> config) {
        this.config = config;
    }

    public boolean isEnabled() {
        return config != null;
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void startVerify(AdSlotInfo slot, MediationAdWrapper ad) {
        started = true;
    }

    public void onRewardEarned() {
        if (!started || verifyListener == null) {
            return;
        }
        if (config.containsKey("errorCode")) {
            verifyListener.onVerifyResult(new RewardVerifyResult(false, 0, null, config));
        } else {
            Number amount = (Number) config.get("rewardAmount");
            verifyListener.onVerifyResult(new RewardVerifyResult(true, amount.doubleValue(), (String) config.get("rewardName"), null));
        }
    }

    public void release() {
        verifyListener = null;
        started = false;
    }

    public interface VerifyListener {
        void onVerifyResult(RewardVerifyResult result);
    }
}
