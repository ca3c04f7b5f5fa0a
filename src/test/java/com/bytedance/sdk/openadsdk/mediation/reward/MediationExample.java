/*
 * Runs one load and show under Robolectric and prints each answer instead of asserting. The load
 * answer is posted to the main looper, so the looper is idled before the listener is set and show
 * is called. The viewer's click, reward and dismissal are then raised by hand on the adapter ad's
 * callback, the network's side of the show.
 */
package com.bytedance.sdk.openadsdk.mediation.reward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An app's part: loads and shows a rewarded ad; the viewer's acts come through the network's callback. */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    @Test
    public void run() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        MediationRewardedAd ad = new MediationRewardedAd();
        ad.loadAd(new PAGRewardedRequest(), "980088188", new PAGRewardedAdLoadListener() {
            public void onAdLoaded(PAGRewardedAd loaded) {
                System.out.println("loaded, ready: " + loaded.isReady() + ", extras: " + loaded.getMediaExtraInfo());
            }

            public void onError(int code, String message) {
                System.out.println("load error " + code + ": " + message);
            }
        });
        // Without this idle, onAdLoaded would not yet have run when show is called.
        shadowOf(Looper.getMainLooper()).idle();
        ad.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
            public void onAdShowed() {
                System.out.println("showed");
            }

            public void onAdClicked() {
                System.out.println("clicked");
            }

            public void onAdDismissed() {
                System.out.println("dismissed");
            }

            public void onUserEarnedReward(PAGRewardItem item) {
                System.out.println("reward: " + item.getRewardAmount() + " " + item.getRewardName());
            }

            public void onUserEarnedRewardFail(int code, String message) {
                System.out.println("reward failed " + code + ": " + message);
            }
        });
        // No interaction callback is set, so any show failure in this run goes unprinted, since
        // the listener has no method for it.
        ad.show(app);

        // Casts the loaded wrapper's adapter ad to PAGMRewardAd to reach its callback field, which
        // the three calls below need to be set.
        PAGMRewardAdCallback viewer = ((PAGMRewardAd) ad.adLoader.getLoadedAd().getAdapterAd()).pagmRewardAdCallback;
        viewer.onAdClicked();
        viewer.onUserEarnedReward(new PAGMRewardItem(5, "coins"));
        viewer.onAdDismissed();
    }
}
