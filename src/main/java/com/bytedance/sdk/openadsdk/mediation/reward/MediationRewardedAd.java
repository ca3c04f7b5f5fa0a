/*
 * Wraps a mediated rewarded ad behind the PAGRewardedAd API. loadAd runs as a scheduled init task:
 * it stops early when the region is restricted, otherwise it builds the slot model, reward
 * verifier and loader, and posts the load result to the UI thread. show takes the loaded adapter
 * ad and installs a callback that turns adapter events into reports, frequency updates and calls
 * to both the listener and the callback, then starts the adapter's show. Rewards reach the app
 * straight from the adapter, or, when the verifier is enabled, through dispatchRewardResult after
 * verification. show, isReady and the adapter callbacks read adLoader, adModel and rewardVerifier,
 * which only loadAd's task assigns.
 */
package com.bytedance.sdk.openadsdk.mediation.reward;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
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
import com.bytedance.sdk.openadsdk.mediation.common.MediationError;
import com.bytedance.sdk.openadsdk.mediation.common.reward.RewardVerifyResult;
import com.bytedance.sdk.openadsdk.mediation.common.task.InitTask;
import com.bytedance.sdk.openadsdk.mediation.core.config.ConfigManager;
import com.bytedance.sdk.openadsdk.mediation.core.config.InitTaskScheduler;
import com.bytedance.sdk.openadsdk.mediation.core.load.loader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.core.load.strategy.DefaultLoadStrategy;
import com.bytedance.sdk.openadsdk.mediation.core.load.verify.RewardVerifier;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdSlotInfo;
import com.bytedance.sdk.openadsdk.mediation.core.model.MediationAdWrapper;
import com.bytedance.sdk.openadsdk.mediation.core.model.MediationRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.core.monitor.AdLifecycleMonitor;
import com.bytedance.sdk.openadsdk.mediation.core.monitor.AdShowTracker;
import com.bytedance.sdk.openadsdk.mediation.core.report.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.core.thread.UiThreadHelper;
import com.bytedance.sdk.openadsdk.mediation.policy.frequency.FrequencyController;
import com.bytedance.sdk.openadsdk.mediation.policy.state.AdStateNotifier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediationRewardedAd extends PAGRewardedAd {
    /**
     * Receives every event the listener gets, plus show failures and revenue, which only this
     * callback is told about.
     */
    PAGRewardedAdInteractionCallback interactionCallback;
    /**
     * Built in loadAd from the slot's reward verify config; when enabled, the app's reward comes
     * from its result instead of the adapter.
     */
    RewardVerifier rewardVerifier;
    /**
     * Assigned in loadAd; supplies the loaded ad, readiness, media extra info and the data behind
     * revenue info.
     */
    AdLoader adLoader;
    /**
     * Created lazily in three places with the same arguments, so whichever of getPAGRevenueInfo,
     * show or a revenue event runs first creates it.
     */
    MediationRevenueInfo revenueInfo;
    /**
     * Slot model built in loadAd; passed to every report, and its ad unit id keys the frequency
     * counters.
     */
    AdSlotInfo adModel;
    PAGRewardedAdInteractionListener interactionListener;
    /**
     * Lets show run once per instance, unless the adapter threw while showing. Any later call
     * fails with 41008 and does not touch the loaded ad.
     */
    private final AtomicBoolean showStarted = new AtomicBoolean(false);
    /**
     * Lets only the first onAdShowed do full show handling; later ones are reported as repeats and
     * not passed to the app.
     */
    final AtomicBoolean shownReported = new AtomicBoolean(false);
    /**
     * Only the first click is reported with the repeat flag false; every click still reaches the
     * listener and callback.
     */
    final AtomicBoolean clickReported = new AtomicBoolean(false);

    @Override
    public Object getExtraInfo(String key) {
        // Returns null when there is no loader, no extra info map, or no entry for the key.
        Map<String, Object> mediaExtraInfo = getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            return mediaExtraInfo.get(key);
        }
        return null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Stays null until loadAd's task has assigned the loader.
        if (this.adLoader != null) {
            return this.adLoader.getMediaExtraInfo();
        }
        return null;
    }

    @Override
    @Nullable
    public PAGRevenueInfo getPAGRevenueInfo() {
        if (this.revenueInfo == null) {
            this.revenueInfo = new MediationRevenueInfo(this.adLoader, "Rewarded");
        }
        return this.revenueInfo;
    }

    @Override
    public boolean isReady() {
        // Depends on loadAd's task having assigned adLoader.
        return this.adLoader.isReady();
    }

    /**
     * Auction loss results have no effect here.
     */
    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
    }

    @Override
    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public void setAdInteractionListener(PAGRewardedAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void show(@Nullable Activity activity) {
        // With no extras, null is what gets stored on the wrapper by setShowExtra.
        show(activity, null);
    }

    /**
     * Auction win results have no effect here.
     */
    @Override
    public void win(Double auctionPrice) {
    }

    @Override
    public void show(@Nullable Activity activity, Map<String, Object> extras) {
        // Only the first call may show the ad, or the first after an adapter's throw.
        if (!this.showStarted.compareAndSet(false, true)) {
            // A repeat call sends both a repeat-show and a show-failed report, and tells only the
            // callback, not the listener.
            EventReporter.reportRepeatShow(this.adModel);
            EventReporter.reportShowFailed(null, this.adModel, new MediationError(41008, "Please do not call ad display repeatedly"));
            if (this.interactionCallback != null) {
                this.interactionCallback.onAdShowFailed(new PAGErrorModel(41008, "Please do not call ad display repeatedly"));
            }
            return;
        }
        // showStarted is already set at this point, so when no ad is loaded (40052) or the type is
        // wrong (41009), a retry fails with 41008.
        this.adLoader.setShowCalled(true);
        final MediationAdWrapper adWrapper = this.adLoader.getLoadedAd();
        // No loaded ad: the callback gets 40052, and no report is sent.
        if (adWrapper == null) {
            if (this.interactionCallback != null) {
                this.interactionCallback.onAdShowFailed(new PAGErrorModel(40052, MediationError.getDefaultMessage(40052)));
            }
            return;
        }
        PAGMBaseAd adapterAd = adWrapper.getAdapterAd();
        // Only a PAGMRewardAd adapter can be shown; any other adapter type takes the 41009 branch.
        if (adapterAd instanceof PAGMRewardAd) {
            adWrapper.setShowExtra(extras);
            AdShowTracker.getInstance().onShowStart(adWrapper);
            EventReporter.reportShowStart(adWrapper, this.adModel, false);
            PAGMRewardAd rewardAd = (PAGMRewardAd) adapterAd;
            // The callback is assigned to the adapter before showAd, so events raised during the
            // show reach it; each show builds a new one bound to this adWrapper.
            rewardAd.pagmRewardAdCallback = new PAGMRewardAdCallback() {

                /** Delivers the server-side verification result on the UI thread. */
                public class RewardVerifyCallback implements RewardVerifier.VerifyListener {

                    final MediationAdWrapper shownAd;

                    RewardVerifyCallback(MediationAdWrapper wrapper) {
                        this.shownAd = wrapper;
                    }

                    @Override
                    public void onVerifyResult(final RewardVerifyResult result) {
                        // App notification and reward report run in one UI-thread task, the app
                        // first.
                        UiThreadHelper.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                MediationRewardedAd.this.dispatchRewardResult(result);
                                MediationRewardedAd.this.reportRewardError(result, RewardVerifyCallback.this.shownAd);
                            }
                        });
                    }
                }

                @Override
                public void onAdClicked() {
                    if (MediationRewardedAd.this.clickReported.compareAndSet(false, true)) {
                        EventReporter.reportClick(adWrapper, MediationRewardedAd.this.adModel, false);
                    } else {
                        EventReporter.reportClick(adWrapper, MediationRewardedAd.this.adModel, true);
                    }
                    if (MediationRewardedAd.this.interactionListener != null) {
                        MediationRewardedAd.this.interactionListener.onAdClicked();
                    }
                    if (MediationRewardedAd.this.interactionCallback != null) {
                        MediationRewardedAd.this.interactionCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdDismissed() {
                    // Order is state notifier, listener, callback, then verifier release and the
                    // lifecycle monitor, so the app hears of the dismiss before the verifier is
                    // released.
                    AdStateNotifier.onAdDismissed(adWrapper);
                    if (MediationRewardedAd.this.interactionListener != null) {
                        MediationRewardedAd.this.interactionListener.onAdDismissed();
                    }
                    if (MediationRewardedAd.this.interactionCallback != null) {
                        MediationRewardedAd.this.interactionCallback.onAdDismissed();
                    }
                    MediationRewardedAd.this.rewardVerifier.release();
                    AdLifecycleMonitor.getInstance().onDismiss(adWrapper);
                }

                @Override
                public void onAdReturnRevenue(HashMap<String, String> revenueData) {
                    // Revenue may arrive before any getter call, so the info object is created
                    // here too.
                    if (MediationRewardedAd.this.revenueInfo == null) {
                        MediationRewardedAd.this.revenueInfo = new MediationRevenueInfo(MediationRewardedAd.this.adLoader, "Rewarded");
                    }
                    MediationRewardedAd.this.revenueInfo.updateRevenue(revenueData);
                    if (MediationRewardedAd.this.interactionCallback != null) {
                        // Only the callback gets the show eCPM; the listener has no revenue event.
                        MediationRewardedAd.this.interactionCallback.onAdReturnRevenue(MediationRewardedAd.this.revenueInfo.getShowEcpm());
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull PAGMErrorModel errorModel) {
                    // An adapter show failure goes only to the callback: no report is sent, and
                    // showStarted stays set, so another show call gets 41008.
                    if (MediationRewardedAd.this.interactionCallback != null) {
                        MediationRewardedAd.this.interactionCallback.onAdShowFailed(new PAGErrorModel(errorModel.getErrorCode(), errorModel.getErrorMessage()));
                    }
                }

                @Override
                public void onAdShowed() {
                    // The wrapper is marked as showed on every onAdShowed, repeats included.
                    adWrapper.setShowed(true);
                    if (MediationRewardedAd.this.shownReported.compareAndSet(false, true)) {
                        EventReporter.reportShow(adWrapper, MediationRewardedAd.this.adModel, false);
                        // Show time was also updated before showAd, but the show count grows only
                        // here, once per instance.
                        FrequencyController.getInstance().updateShowTime(MediationRewardedAd.this.adModel.getAdUnitId());
                        FrequencyController.getInstance().increaseShowCount(MediationRewardedAd.this.adModel.getAdUnitId());
                        if (MediationRewardedAd.this.rewardVerifier.isEnabled()) {
                            // The verify listener is set before startVerify so that the result has
                            // a receiver.
                            MediationRewardedAd.this.rewardVerifier.setVerifyListener(new RewardVerifyCallback(adWrapper));
                            MediationRewardedAd.this.rewardVerifier.startVerify(MediationRewardedAd.this.adModel, adWrapper);
                        }
                        AdShowTracker.getInstance().onShowed(adWrapper);
                        AdStateNotifier.onAdShowed(adWrapper, false);
                        if (MediationRewardedAd.this.interactionListener != null) {
                            MediationRewardedAd.this.interactionListener.onAdShowed();
                        }
                        if (MediationRewardedAd.this.interactionCallback != null) {
                            MediationRewardedAd.this.interactionCallback.onAdShowed();
                        }
                        return;
                    }
                    // Repeat onAdShowed events are reported with the repeat flag true and reach
                    // the state notifier only.
                    EventReporter.reportShow(adWrapper, MediationRewardedAd.this.adModel, true);
                    AdStateNotifier.onAdShowed(adWrapper, true);
                }

                @Override
                public void onUserEarnedReward(@NonNull PAGMRewardItem rewardItem) {
                    // With server-side verification the reward is delivered by the verify callback.
                    if (MediationRewardedAd.this.rewardVerifier.isEnabled()) {
                        // The verifier only learns that the reward was earned; the app hears
                        // through RewardVerifyCallback once the result arrives.
                        MediationRewardedAd.this.rewardVerifier.onRewardEarned();
                        return;
                    }
                    if (MediationRewardedAd.this.interactionListener != null) {
                        MediationRewardedAd.this.interactionListener.onUserEarnedReward(new PAGRewardItem(rewardItem.getRewardAmount(), rewardItem.getRewardName()));
                    }
                    if (MediationRewardedAd.this.interactionCallback != null) {
                        MediationRewardedAd.this.interactionCallback.onUserEarnedReward(new PAGRewardItem(rewardItem.getRewardAmount(), rewardItem.getRewardName()));
                    }
                    // A null result makes reportRewardError send reason 0, code 0 and an empty
                    // message.
                    MediationRewardedAd.this.reportRewardError(null, adWrapper);
                }

                @Override
                public void onUserEarnedRewardFail(@NonNull PAGMErrorModel errorModel) {
                    // Adapter reward failures go straight to the app whether or not the verifier
                    // is enabled.
                    if (MediationRewardedAd.this.interactionListener != null) {
                        MediationRewardedAd.this.interactionListener.onUserEarnedRewardFail(errorModel.getErrorCode(), errorModel.getErrorMessage());
                    }
                    if (MediationRewardedAd.this.interactionCallback != null) {
                        MediationRewardedAd.this.interactionCallback.onUserEarnedRewardFail(new PAGErrorModel(errorModel.getErrorCode(), errorModel.getErrorMessage()));
                    }
                }
            };
            if (this.revenueInfo == null) {
                this.revenueInfo = new MediationRevenueInfo(this.adLoader, "Rewarded");
            }
            // The shown ad is attached to the revenue info before the adapter starts showing.
            this.revenueInfo.setShownAd(adWrapper);
            // Recorded before the adapter call, so a show that throws still updates the show time.
            FrequencyController.getInstance().updateShowTime(this.adModel.getAdUnitId());
            // A throw from the adapter is reported as 41011 and fails the show through the
            // callback. The ad stays loaded and may be shown again, and the lifecycle monitor
            // records no show.
            try {
                rewardAd.showAd(activity, extras);
            } catch (Throwable ignored) {
                EventReporter.reportShowError(adWrapper, this.adModel, new MediationError(41011, MediationError.getDefaultMessage(41011)));
                this.adLoader.setShowCalled(false);
                this.showStarted.set(false);
                if (this.interactionCallback != null) {
                    this.interactionCallback.onAdShowFailed(new PAGErrorModel(41011, MediationError.getDefaultMessage(41011)));
                }
                return;
            }
            // The lifecycle monitor records a show only once showAd has returned without throwing.
            AdLifecycleMonitor.getInstance().onShow(adWrapper);
        } else {
            // Wrong adapter type: reported and failed with 41009, and showStarted remains set.
            EventReporter.reportShowFailed(null, this.adModel, new MediationError(41009, "advertising failed, wrong ad type"));
            if (this.interactionCallback != null) {
                this.interactionCallback.onAdShowFailed(new PAGErrorModel(41009, "advertising failed, wrong ad type"));
            }
        }
    }

    public void loadAd(final PAGRewardedRequest request, final String adUnitId, final PAGRewardedAdLoadListener listener) {
        // All setup and loading are deferred until the scheduler executes this task.
        InitTaskScheduler.getInstance().schedule(new InitTask() {

            @Override
            public void execute() {
                // Region restricted: the listener gets 41007 on the UI thread and no field is
                // assigned, so adLoader stays null.
                if (ConfigManager.getInstance().getSettings().isRegionRestricted()) {
                    UiThreadHelper.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(41007, "Pangle Mediation can't serve ad requests from current region");
                            }
                        }
                    });
                    return;
                }
                // The slot comes first because the verifier config and the loader are both derived
                // from it.
                MediationRewardedAd.this.adModel = new AdSlotInfo(request, adUnitId, 7);
                MediationRewardedAd.this.rewardVerifier = new RewardVerifier(MediationRewardedAd.this.adModel.getRewardVerifyConfig());
                MediationRewardedAd.this.adLoader = AdLoader.create(new DefaultLoadStrategy(), MediationRewardedAd.this.adModel);
                // Both outcomes are posted to the UI thread; success hands back this same
                // instance.
                MediationRewardedAd.this.adLoader.load(new AdLoader.LoadListener() {

                    @Override
                    public void onLoadFailed(@NonNull final MediationError error) {
                        // With a null listener nothing is posted for either outcome.
                        if (listener != null) {
                            UiThreadHelper.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onError(error.code, error.message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        if (listener != null) {
                            UiThreadHelper.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onAdLoaded(MediationRewardedAd.this);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Server-side failure: errorCode is parsed from its string form, so "5" and 5 both give 5. If
     * the code is missing or not numeric, the app gets 0 with the server's errorMsg. A missing
     * message gives the text "null".
     */
    final void dispatchRewardResult(RewardVerifyResult result) {
        if (!result.isSuccess()) {
            String errorMsg = "";
            int errorCode = 0;
            Map<String, Object> extraInfo = result.getExtraInfo();
            // With no extra info, the app gets code 0 and an empty message.
            if (extraInfo != null) {
                try {
                    // The message is read before the code is parsed, so a non-numeric code still
                    // keeps the server's message.
                    errorMsg = String.valueOf(extraInfo.get("errorMsg"));
                    errorCode = Integer.parseInt(String.valueOf(extraInfo.get("errorCode")));
                } catch (Exception ignored) {
                }
            }
            if (this.interactionListener != null) {
                this.interactionListener.onUserEarnedRewardFail(errorCode, errorMsg);
            }
            if (this.interactionCallback != null) {
                this.interactionCallback.onUserEarnedRewardFail(new PAGErrorModel(errorCode, errorMsg));
            }
        } else {
            if (this.interactionListener != null) {
                // The amount is narrowed to int by the cast, so a fractional amount such as 2.9
                // becomes 2.
                this.interactionListener.onUserEarnedReward(new PAGRewardItem((int) result.getRewardAmount(), result.getRewardName()));
            }
            if (this.interactionCallback != null) {
                this.interactionCallback.onUserEarnedReward(new PAGRewardItem((int) result.getRewardAmount(), result.getRewardName()));
            }
        }
    }

    /**
     * Sends one reward report per reward outcome: null for an adapter-side reward, or the
     * verification result. It expects Integer values under reason and errorCode and a String under
     * errorMsg, cast directly rather than parsed as in dispatchRewardResult.
     */
    final void reportRewardError(RewardVerifyResult result, MediationAdWrapper adWrapper) {
        int reason;
        int errorCode = 0;
        String errorMsg = "";
        Map<String, Object> extraInfo;
        // A null result or missing extra info gives reason 0, code 0 and an empty message.
        if (result != null && (extraInfo = result.getExtraInfo()) != null) {
            Integer reasonValue = (Integer) extraInfo.get("reason");
            reason = reasonValue != null ? reasonValue : 0;
            Integer errorCodeValue = (Integer) extraInfo.get("errorCode");
            errorCode = errorCodeValue != null ? errorCodeValue : 0;
            // An absent errorMsg leaves null here, where dispatchRewardResult would give the text
            // "null".
            errorMsg = (String) extraInfo.get("errorMsg");
        } else {
            reason = 0;
        }
        EventReporter.reportReward(adWrapper, this.adModel, reason, new MediationError(errorCode, errorMsg));
    }
}
