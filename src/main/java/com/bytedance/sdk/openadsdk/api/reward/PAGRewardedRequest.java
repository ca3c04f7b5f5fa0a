package com.bytedance.sdk.openadsdk.api.reward;

/** A request for a rewarded ad; the ad unit id is given to loadAd beside it. */
public class PAGRewardedRequest {
}
