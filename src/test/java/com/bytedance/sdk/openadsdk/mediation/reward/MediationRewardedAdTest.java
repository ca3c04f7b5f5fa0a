/*
 * Each test follows one path: load a unit, idle the main looper so the posted answer arrives, show
 * on a Robolectric activity, then act as the network by calling the adapter ad's callback
 * directly. Every event heard becomes one string in heard, so a single list comparison checks both
 * which events arrived and their order. ConfigManager settings and FrequencyController counts are
 * singletons shared by all tests, so @After resets the settings, and the show count is compared
 * with its own value from before the show.
 */
package com.bytedance.sdk.openadsdk.mediation.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.bytedance.sdk.openadsdk.mediation.core.config.ConfigManager;
import com.bytedance.sdk.openadsdk.mediation.core.model.MediationAdWrapper;
import com.bytedance.sdk.openadsdk.mediation.core.report.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.policy.frequency.FrequencyController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays an app: loads and shows through MediationRewardedAd, raising the network's events. */
@RunWith(RobolectricTestRunner.class)
public class MediationRewardedAdTest {
    static final String UNIT = "980088188";

    /**
     * Listener and callback entries carry different prefixes, so one list checks the delivery to
     * both and its order.
     */
    final List<String> heard = new ArrayList<>();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final MediationRewardedAd ad = new MediationRewardedAd();

    /**
     * ConfigManager is a process-wide singleton, so without this reset a restricted region or a
     * verify config would carry over into the next test.
     */
    @After
    public void resetSettings() {
        ConfigManager.getInstance().getSettings().setRegionRestricted(false);
        ConfigManager.getInstance().getSettings().setRewardVerifyConfig(UNIT, null);
    }

    void load(String unit) {
        ad.loadAd(new PAGRewardedRequest(), unit, new PAGRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(PAGRewardedAd loaded) {
                // One string checks both that the ad passed back is this one and that the answer
                // came on the main thread.
                heard.add(loaded == ad && Looper.myLooper() == Looper.getMainLooper() ? "loaded on main" : "loaded");
            }

            @Override
            public void onError(int code, String message) {
                heard.add("load error " + code);
            }
        });
        ad.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
            public void onAdShowed() {
                heard.add("listener showed");
            }

            public void onAdClicked() {
                heard.add("listener clicked");
            }

            public void onAdDismissed() {
                heard.add("listener dismissed");
            }

            public void onUserEarnedReward(PAGRewardItem item) {
                heard.add("listener reward " + item.getRewardAmount() + " " + item.getRewardName());
            }

            public void onUserEarnedRewardFail(int errorCode, String errorMessage) {
                heard.add("listener reward fail " + errorCode + " " + errorMessage);
            }
        });
        ad.setAdInteractionCallback(new PAGRewardedAdInteractionCallback() {
            public void onAdShowed() {
                heard.add("callback showed");
            }

            public void onAdShowFailed(PAGErrorModel error) {
                heard.add("callback show failed " + error.getErrorCode() + " " + error.getErrorMessage());
            }

            public void onAdClicked() {
                heard.add("callback clicked");
            }

            public void onAdDismissed() {
                heard.add("callback dismissed");
            }

            public void onAdReturnRevenue(Map<String, String> showEcpm) {
                heard.add("callback revenue " + showEcpm);
            }

            public void onUserEarnedReward(PAGRewardItem item) {
                heard.add("callback reward " + item.getRewardAmount() + " " + item.getRewardName());
            }

            public void onUserEarnedRewardFail(PAGErrorModel error) {
                heard.add("callback reward fail " + error.getErrorCode() + " " + error.getErrorMessage());
            }
        });
    }

    static void idle() {
        // Runs what was posted to the main looper, which is how load answers and verified rewards
        // arrive in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the loaded ad and returns the callback through which its network reports. */
    PAGMRewardAdCallback show() {
        ad.show(activity);
        // Reads the ad's adLoader field for the adapter ad; any adapter ad that is not a
        // PAGMRewardAd fails this cast.
        return ((PAGMRewardAd) ad.adLoader.getLoadedAd().getAdapterAd()).pagmRewardAdCallback;
    }

    /**
     * Turns verification on with serverAnswer as the unit's config, then loads, shows and raises a
     * reward of 5 coins from the network.
     */
    PAGMRewardAdCallback verifyRewardsWith(Map<String, Object> serverAnswer) {
        ConfigManager.getInstance().getSettings().setRewardVerifyConfig(UNIT, serverAnswer);
        load(UNIT);
        idle();
        PAGMRewardAdCallback network = show();
        network.onUserEarnedReward(new PAGMRewardItem(5, "coins"));
        // No reward entry before idle shows that the reward waits for the posted verification
        // answer instead of passing straight through.
        assertFalse(heard.toString().contains("reward"));
        idle();
        return network;
    }

    @Test
    public void loadAnswersOnTheMainThreadWithTheLoadersExtras() {
        assertNull(ad.getMediaExtraInfo());
        assertNull(ad.getExtraInfo("ad_unit_id"));
        load(UNIT);
        // Even a successful load answers through a main-thread post, so nothing has been heard
        // yet.
        assertTrue(heard.isEmpty());
        idle();
        assertEquals(List.of("loaded on main"), heard);
        assertTrue(ad.isReady());
        assertEquals(UNIT, ad.getExtraInfo("ad_unit_id"));
        // assertSame shows that the ad returns the loader's map itself, not a copy.
        assertSame(ad.getMediaExtraInfo(), ad.adLoader.getMediaExtraInfo());
    }

    @Test
    public void loadFailsForAMalformedUnitOrARestrictedRegion() {
        load("not a unit");
        idle();
        // The id not a unit fails with 40006 and leaves the ad not ready.
        assertEquals(List.of("load error 40006"), heard);
        assertFalse(ad.isReady());

        MediationRewardedAd restricted = new MediationRewardedAd();
        ConfigManager.getInstance().getSettings().setRegionRestricted(true);
        List<String> errors = new ArrayList<>();
        restricted.loadAd(new PAGRewardedRequest(), UNIT, new PAGRewardedAdLoadListener() {
            public void onAdLoaded(PAGRewardedAd loaded) {
                errors.add("loaded");
            }

            public void onError(int code, String message) {
                errors.add(code + " " + message);
            }
        });
        idle();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).startsWith("41007 "));
        // A restricted load never creates a loader for the ad.
        assertNull(restricted.adLoader);
    }

    @Test
    public void showReportsEachEventToListenerAndCallback() {
        load(UNIT);
        idle();
        // Read first, since the count lives in a singleton that other tests may already have
        // raised for this unit.
        int shows = FrequencyController.getInstance().getShowCount(UNIT);
        PAGMRewardAdCallback network = show();
        network.onAdShowed();
        network.onAdClicked();
        network.onAdClicked();
        // A HashMap because the adapter callback takes one; the same map must later come back from
        // getShowEcpm.
        HashMap<String, String> revenue = new HashMap<>(Map.of("ecpm", "12.5"));
        network.onAdReturnRevenue(revenue);
        network.onUserEarnedReward(new PAGMRewardItem(5, "coins"));
        network.onAdDismissed();

        // Each event reaches the listener before the callback, and each click is passed on
        // separately; revenue appears once because only the callback has a method for it.
        assertEquals(List.of("loaded on main", "listener showed", "callback showed",
                "listener clicked", "callback clicked", "listener clicked", "callback clicked",
                "callback revenue {ecpm=12.5}", "listener reward 5 coins", "callback reward 5 coins",
                "listener dismissed", "callback dismissed"), heard);
        assertSame(revenue, ad.getPAGRevenueInfo().getShowEcpm());
        assertSame(ad.getPAGRevenueInfo(), ad.getPAGRevenueInfo());
        // If the unit had 2 shows before, the count must now be 3, whatever earlier tests did.
        assertEquals(shows + 1, FrequencyController.getInstance().getShowCount(UNIT));
        // The shown ad is no longer ready; showing it again fails with 41008 in
        // showErrorsGoToTheCallbackOnly.
        assertFalse(ad.isReady());
    }

    @Test
    public void verifiedRewardArrivesWithTheServersAnswer() {
        // The server's answer replaces the network's 5 coins, and its 2.9 reaches the int amount
        // as 2.
        PAGMRewardAdCallback network = verifyRewardsWith(Map.of("rewardName", "gems", "rewardAmount", 2.9));
        assertTrue(heard.containsAll(List.of("listener reward 2 gems", "callback reward 2 gems")));

        // After dismissal, a further network reward produces nothing, even once the looper is
        // idled.
        network.onAdDismissed();
        heard.clear();
        network.onUserEarnedReward(new PAGMRewardItem(5, "coins"));
        idle();
        assertEquals(List.of(), heard);
    }

    @Test
    public void rewardFailuresReachListenerAndCallback() {
        // An answer with errorCode and errorMsg and no reward becomes a reward failure for both
        // receivers.
        PAGMRewardAdCallback network = verifyRewardsWith(Map.of("errorCode", 5, "errorMsg", "denied"));
        assertTrue(heard.containsAll(List.of("listener reward fail 5 denied", "callback reward fail 5 denied")));

        heard.clear();
        // A failure that the network raises itself arrives at once, with no idle, even while
        // verification is on.
        network.onUserEarnedRewardFail(new PAGMErrorModel(7, "skipped"));
        assertEquals(List.of("listener reward fail 7 skipped", "callback reward fail 7 skipped"), heard);
    }

    @Test
    public void showErrorsGoToTheCallbackOnly() {
        load(UNIT);
        idle();
        show();
        // The second show of one ad fails with 41008, and only the last entry is checked.
        ad.show(activity);
        assertEquals("callback show failed 41008 Please do not call ad display repeatedly", heard.get(heard.size() - 1));

        // ads[0] has no loaded ad (40052), ads[1] holds a plain PAGMBaseAd of the wrong type
        // (41009), and the showAd of ads[2] throws (41011).
        MediationRewardedAd[] ads = {new MediationRewardedAd(), new MediationRewardedAd(), new MediationRewardedAd()};
        List<String> failures = new ArrayList<>();
        for (MediationRewardedAd other : ads) {
            // loadAd accepts a null listener; no idle follows, so the ads below get their adapter
            // ads through setLoadedAd instead.
            other.loadAd(new PAGRewardedRequest(), other == ads[0] ? "bad" : UNIT, null);
            other.setAdInteractionCallback(new PAGRewardedAdInteractionCallback() {
                public void onAdShowFailed(PAGErrorModel error) {
                    failures.add(error.getErrorCode() + " " + error.getErrorMessage());
                }
            });
        }
        ads[1].adLoader.setLoadedAd(new MediationAdWrapper(new PAGMBaseAd() {
        }), null);
        ads[2].adLoader.setLoadedAd(new MediationAdWrapper(new PAGMRewardAd() {
            public void showAd(Activity activity, Map<String, Object> extras) {
                throw new IllegalStateException("adapter broke");
            }
        }), null);
        for (MediationRewardedAd other : ads) {
            other.show(activity);
        }
        // The adapter's throw fails the show without recording it, so the ad may be shown again.
        assertTrue(ads[2].isReady());
        // Showing again after the throw fails the same way, so 41011 is listed twice.
        ads[2].show(activity);
        assertEquals(List.of("40052 No ad is loaded to show", "41009 advertising failed, wrong ad type",
                "41011 The adapter failed to show the ad", "41011 The adapter failed to show the ad"), failures);
        assertTrue(ShadowLog.getLogsForTag(EventReporter.TAG).stream().anyMatch(log -> log.msg.startsWith("show_error " + UNIT + " 41011")));
        // The four failed shows add no AdLifecycleMonitor line; the one line there comes from the
        // first, successful show.
        assertEquals(1, ShadowLog.getLogsForTag("AdLifecycleMonitor").size());
    }
}
