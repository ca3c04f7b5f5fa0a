/*
 * The app's handle on a loaded rewarded ad: the app checks isReady, sets a listener, a callback or
 * both, and calls show with an activity and optional extras. Auction outcomes go back through win
 * and loss, and revenue and extras are read through the getters.
 */
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.Map;

/** A loaded rewarded ad, as an app holds it. */
public abstract class PAGRewardedAd {
    public abstract Object getExtraInfo(String key);

    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract PAGRevenueInfo getPAGRevenueInfo();

    public abstract boolean isReady();

    public abstract void loss(Double auctionPrice, String lossReason, String winBidder);

    public abstract void win(Double auctionPrice);

    public abstract void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback);

    public abstract void setAdInteractionListener(PAGRewardedAdInteractionListener listener);

    public abstract void show(Activity activity);

    public abstract void show(Activity activity, Map<String, Object> extras);
}
