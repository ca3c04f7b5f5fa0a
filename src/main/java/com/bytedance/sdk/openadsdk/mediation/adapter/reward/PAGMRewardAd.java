/*
 * After show, MediationRewardedAdTest reads pagmRewardAdCallback to raise the network's events; a
 * showAd that throws fails the show with 41011.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

import java.util.Map;

/** A network adapter's rewarded ad; it reports its events through pagmRewardAdCallback. */
public abstract class PAGMRewardAd extends PAGMBaseAd {
    public PAGMRewardAdCallback pagmRewardAdCallback;

    public abstract void showAd(Activity activity, Map<String, Object> extras);
}
