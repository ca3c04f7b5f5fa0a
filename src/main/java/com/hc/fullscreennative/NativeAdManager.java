/*
 * Drives one native ad unit for a Unity game. loadNativeAd fetches an ad on the UI thread and
 * keeps it in nativeAd. Every load, failure, open, close, click and paid event goes to a Unity
 * object through UnitySendMessage, using the names given to the listener setters. A loaded ad is
 * shown in one of four ways: a collapsible overlay added to the activity's content view, a banner
 * handled by NativeBanner with timed reloads, or one of two separate activities that receive the
 * ad id as an intent extra. isShowingAd is set when an opened event is sent and cleared in
 * onAdClose, and it blocks a new show until the current ad is closed. init must run first, because
 * loading and every show method return early while the activity is null.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class NativeAdManager {
    /**
     * The ad currently held. Each successful load destroys the old ad before replacing it, and
     * onAdClose sets it to null, so every show method treats null as nothing to show.
     */
    public NativeAd nativeAd;
    /**
     * Ad unit id from the last loadNativeAd call. Banner reloads use it again, and it is passed to
     * the ad activities as an intent extra.
     */
    public String adId;

    /**
     * Placement label added to paid events. Each show method sets it, and banner shows use the
     * fixed label banner.
     */
    public String adPlacement;

    private Activity unityActivity;
    /**
     * True from the opened event until onAdClose runs while an ad is held. While it is true, every
     * show method returns without doing anything.
     */
    private boolean isShowingAd;

    /**
     * Full-screen layer created on first use and reused across collapsible shows. Closing hides
     * and empties it but leaves it attached to the content view.
     */
    private FrameLayout overlayContainer;
    private View adContainer;
    private NativeBanner banner;
    /**
     * Background timer that schedules the next banner reload. It is replaced on each reschedule
     * and cancelled when the banner closes.
     */
    private Timer refreshTimer;

    /**
     * Target object of every UnitySendMessage call. The fields below hold the receiving method
     * name for each kind of event.
     */
    private String gameObjectName;
    private String onAdLoadedMethodName;
    private String onAdLoadFailMethodName;
    private String onAdOpenedMethodName;
    private String onAdClosedMethodName;
    private String onAdClickMethodName;
    private String onAdPaidMethodName;

    private final Gson gson = new Gson();

    public void init(Object activity) {
        unityActivity = (Activity) activity;
    }

    public void loadNativeAd(String nativeAdId) {
        if (unityActivity == null) {
            return;
        }
        adId = nativeAdId;

        // Registers this manager before the request is made; onAdClose removes it again.
        AdManagerMap.getInstance().addManager(this);

        unityActivity.runOnUiThread(
                () -> {
                    AdLoader adLoader = new AdLoader.Builder(unityActivity, nativeAdId)
                            .forNativeAd(nativeAd -> {
                                // A new ad replaces any ad still held, and the old one is
                                // destroyed first, so only one ad is kept at a time.
                                if (this.nativeAd != null) {
                                    this.nativeAd.destroy();
                                }

                                this.nativeAd = nativeAd;
                                // Each paid event is tagged with the ad unit id passed to this
                                // load.
                                nativeAd.setOnPaidEventListener(adValue -> {
                                    sendAdPaidEvent(adValue, nativeAdId);
                                });

                                sendAdLoadedEvent();
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);

                                    // Only the error message reaches Unity. nativeAd is left as it
                                    // was, so an ad loaded earlier can still be shown.
                                    sendAdLoadFailEvent(loadAdError);
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();

                                    sendAdClickEvent();
                                }
                            })
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
        );
    }

    /**
     * closeDelay and btnDelay are in seconds. The close button appears after closeDelay and
     * becomes clickable btnDelay seconds after that.
     */
    public void showNativeAdCollapsible(String adPlacement, int closeDelay, int btnDelay, boolean randomizeCloseButtonPosition) {
        if (unityActivity == null || nativeAd == null || isShowingAd) {
            return;
        }
        this.adPlacement = adPlacement;

        unityActivity.runOnUiThread(() -> {
            // nativeAd is read again on the UI thread because onAdClose may have cleared it
            // between the check above and this task running.
            NativeAd nativeAdTemp = nativeAd;
            if (nativeAdTemp == null) {
                return;
            }

            ensureOverlay();

            // A second request while the overlay is up is dropped, so the views are never inflated
            // twice.
            if (overlayContainer.getVisibility() == View.VISIBLE) { // Already visible
                return;
            }

            // Clear any previously inflated ad
            overlayContainer.removeAllViews();

            // Inflate the native ad layout
            adContainer = LayoutInflater.from(unityActivity).inflate(R.layout.native_collapsible, overlayContainer, false);

            // Add populated NativeAdView to overlay
            NativeAdView adView = adContainer.findViewById(R.id.native_ad_view);
            populateNativeAdView(nativeAdTemp, adView);
            // setupCloseButton looks up btn_close in the adContainer inflated just above, so it
            // has to run after that assignment.
            setupCloseButton(closeDelay, btnDelay, randomizeCloseButtonPosition);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            overlayContainer.addView(adContainer, params);

            // Ensure touches work and bring to front
            overlayContainer.bringToFront();
            try {
                // setZ is wrapped so that a failure here still leaves the overlay shown, raised
                // only by bringToFront.
                overlayContainer.setZ(100f);
            } catch (Throwable ignored) {
            }

            // The overlay becomes visible before the opened event is sent, and that event is what
            // sets isShowingAd.
            overlayContainer.setVisibility(View.VISIBLE);

            sendAdOpenedEvent();
        });
    }

    /**
     * onAdClose destroys the ad and reports the close right away. Hiding and emptying the overlay
     * is then posted to the UI thread, and the overlay stays attached for the next collapsible
     * show.
     */
    public void closeCollapsibleAd() {
        if (nativeAd == null) {
            return;
        }

        if (overlayContainer == null) {
            return;
        }

        onAdClose();

        if (unityActivity != null) {
            unityActivity.runOnUiThread(() -> {
                if (overlayContainer != null) {
                    overlayContainer.setVisibility(View.GONE);
                    overlayContainer.removeAllViews();
                }
            });
        }
    }

    /**
     * NativeBanner.closeAd also destroys the manager's ad, so loadNativeAd must run again before
     * the next show. The timer is cancelled so no reload follows the close.
     */
    public void closeNativeAdBanner() {
        if (banner == null) {
            return;
        }

        banner.closeAd();
        banner = null;

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * refreshDuration is in seconds. adLayout picks the banner position: values 1 to 5 choose a
     * layout, and any other value uses the bottom layout.
     */
    public void showNativeAdBanner(int refreshDuration, int adLayout) {
        if (unityActivity == null || nativeAd == null || isShowingAd) {
            return;
        }
        this.adPlacement = "banner";

        // NativeBanner builds its views on the UI thread and sends the opened event itself.
        banner = new NativeBanner(this, unityActivity, nativeAd, adLayout);

        // Starts the reload cycle. After refreshDuration seconds a new ad is requested, and every
        // load or failure schedules the next request.
        delayRefreshBanner(refreshDuration);
    }

    /**
     * Unlike the overlay path, the opened event is sent before the activity starts. The activity
     * receives only the ad id, the close delay and the position flag, not the loaded ad object.
     */
    public void showNativeAd(String placement, int closeDelay, boolean randomizeCloseButtonPosition) {
        if (unityActivity == null || nativeAd == null || isShowingAd) {
            return;
        }

        this.adPlacement = placement;
        sendAdOpenedEvent();

        // Call the ad activity to display the ad
        Intent intent = new Intent(unityActivity, NativeAdActivity.class);
        intent.putExtra(NativeAdActivity.CloseDelayIntExtra, closeDelay);
        intent.putExtra(NativeAdActivity.AdIdStringExtra, adId);
        intent.putExtra(NativeAdActivity.RandomizeCloseButtonPosition, randomizeCloseButtonPosition);
        startActivityLogged(unityActivity, intent);
    }

    public void showNativeAdDouble(String placement, String secondAdId, int closeDelay, boolean randomizeCloseButtonPosition) {
        if (unityActivity == null || nativeAd == null || isShowingAd) {
            return;
        }

        this.adPlacement = placement;
        sendAdOpenedEvent();

        // Call the ad activity to display the ad
        Intent intent = new Intent(unityActivity, DoubleNativeAdActivity.class);
        intent.putExtra(DoubleNativeAdActivity.CloseDelayIntExtra, closeDelay);
        intent.putExtra(DoubleNativeAdActivity.AdId1StringExtra, adId);
        intent.putExtra(DoubleNativeAdActivity.AdId2StringExtra, secondAdId);
        intent.putExtra(NativeAdActivity.RandomizeCloseButtonPosition, randomizeCloseButtonPosition);
        startActivityLogged(unityActivity, intent);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Returns 0 when there is no banner. Otherwise it returns the banner view's current height,
     * which is also 0 until the first layout pass.
     */
    public int getBannerHeight() {
        if (banner == null) {
            return 0;
        }

        return banner.getBannerHeight();
    }

    public void setAdLoadedListener(String methodName) {
        onAdLoadedMethodName = methodName;
    }

    public void setAdLoadFailListener(String methodName) {
        onAdLoadFailMethodName = methodName;
    }

    public void setAdOpenedListener(String methodName) {
        onAdOpenedMethodName = methodName;
    }

    public void setAdClosedListener(String methodName) {
        onAdClosedMethodName = methodName;
    }

    public void setAdClickListener(String methodName) {
        onAdClickMethodName = methodName;
    }

    public void setAdPaidListener(String methodName) {
        onAdPaidMethodName = methodName;
    }

    public void setListenerObject(String objectName) {
        gameObjectName = objectName;
    }

    public void sendAdLoadedEvent() {
        UnityPlayer.UnitySendMessage(gameObjectName, onAdLoadedMethodName, "Native Ad Loaded");
    }

    private void sendAdLoadFailEvent(LoadAdError error) {
        UnityPlayer.UnitySendMessage(gameObjectName, onAdLoadFailMethodName, "Native Ad Failed: " + error.getMessage());
    }

    /**
     * Apart from notifying Unity, this is the only place isShowingAd becomes true, so every show
     * path has to call it.
     */
    public void sendAdOpenedEvent() {
        UnityPlayer.UnitySendMessage(gameObjectName, onAdOpenedMethodName, "Native Ad Opened");
        isShowingAd = true;
    }

    /**
     * Does nothing when no ad is held, so a repeated close sends no second closed event and leaves
     * isShowingAd unchanged.
     */
    public void onAdClose() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;

            AdManagerMap.getInstance().removeManager(this);

            UnityPlayer.UnitySendMessage(gameObjectName, onAdClosedMethodName, "Native Ad Closed");
            isShowingAd = false;
        }
    }

    public void sendAdClickEvent() {
        UnityPlayer.UnitySendMessage(gameObjectName, onAdClickMethodName, "Native Ad Click");
    }

    /**
     * Builds an ImpressionData record from the paid value and the adapter that served the ad, then
     * sends it to Unity as JSON.
     */
    private void sendAdPaidEvent(AdValue adValue, String adUnitId) {
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        AdapterResponseInfo loadedAdapterResponseInfo = null;

        if (responseInfo != null) {
            loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        }

        ImpressionData impressionData = new ImpressionData();
        impressionData.AdFormat = "native";
        impressionData.AdUnitIdentifier = adUnitId;
        // CountryCode holds the currency code reported by AdValue.
        impressionData.CountryCode = adValue.getCurrencyCode();
        // NetworkName is empty when no response info or loaded adapter info is available.
        impressionData.NetworkName = (loadedAdapterResponseInfo != null) ? loadedAdapterResponseInfo.getAdSourceName() : "";
        impressionData.Placement = adPlacement;
        // Converts micros to units. For example, 25000 micros gives 0.025.
        impressionData.Revenue = adValue.getValueMicros() / 1000000.0f;

        UnityPlayer.UnitySendMessage(gameObjectName, onAdPaidMethodName, gson.toJson(impressionData));
    }

    /**
     * Registers each asset view from the layout by id, then fills it. A missing headline, media,
     * body or call to action is made INVISIBLE and keeps its space, while a missing icon is made
     * GONE. setNativeAd runs last, after every asset view has been registered.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // Populate the headline asset with the headline from the
        // native ad.
        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getMediaContent() == null) {
            adView.getMediaView().setVisibility(View.INVISIBLE);
        } else {
            adView.getMediaView().setVisibility(View.VISIBLE);
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

            VideoController videoController = nativeAd.getMediaContent().getVideoController();

            // The callback only forwards onVideoEnd to the base class, so the end of a video
            // changes nothing here.
            if (videoController.hasVideoContent()) {
                // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                // VideoController will call methods on this object when events occur in the video
                // lifecycle.
                videoController.setVideoLifecycleCallbacks(
                        new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                            }
                        });
            }
        }

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Called on the timer thread and posts the actual load to the UI thread. Once the banner is
     * closed it returns at once, which ends the reload cycle.
     */
    private void refreshNativeAdBanner(int refreshDuration) {
        if (banner == null) {
            return;
        }

        unityActivity.runOnUiThread(
                () -> {
                    AdLoader adLoader = new AdLoader.Builder(unityActivity, adId)
                            .forNativeAd(nativeAd -> {
                                // A successful reload destroys the previous ad, swaps the new one
                                // into the banner, and schedules the next reload.
                                if (this.nativeAd != null) {
                                    this.nativeAd.destroy();
                                }

                                this.nativeAd = nativeAd;
                                nativeAd.setOnPaidEventListener(adValue -> {
                                    sendAdPaidEvent(adValue, adId);
                                });

                                sendAdLoadedEvent();

                                if (banner != null) {
                                    banner.refreshAd(this.nativeAd);
                                }

                                delayRefreshBanner(refreshDuration);
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);

                                    sendAdLoadFailEvent(loadAdError);
                                    // A failed reload still schedules the next attempt, so the
                                    // cycle goes on after errors.
                                    delayRefreshBanner(refreshDuration);
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();

                                    sendAdClickEvent();
                                }
                            })
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
        );
    }

    /**
     * Replaces any pending timer so that only one reload is scheduled at a time. Does nothing once
     * the banner is gone.
     */
    private void delayRefreshBanner(int refreshDuration) {
        if (banner == null) {
            return;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = new Timer();

        // For example, refreshDuration 30 schedules this task 30000 ms later. The task calls
        // refreshNativeAdBanner on the timer's own thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                refreshNativeAdBanner(refreshDuration);
            }
        };

        // Refresh duration is given in seconds
        refreshTimer.schedule(task, refreshDuration * 1000);
    }

    /**
     * Creates the overlay once and attaches it, hidden, to the content view. Later calls reuse the
     * same overlay.
     */
    private void ensureOverlay() {
        if (overlayContainer != null) {
            return;
        }

        // The content view is cast to FrameLayout, and the overlay is added to it below.
        FrameLayout contentView = unityActivity.findViewById(android.R.id.content);

        overlayContainer = new FrameLayout(unityActivity);
        overlayContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Make the overlay pass touches through until it is explicitly shown
        overlayContainer.setClickable(false);
        overlayContainer.setFocusable(false);
        overlayContainer.setFocusableInTouchMode(false);

        overlayContainer.setVisibility(View.GONE);

        contentView.addView(overlayContainer);
    }

    /**
     * Hides and disables the button first so it cannot be pressed before both delays pass. When
     * randomizeCloseButtonPosition is set, top-start and top-end are equally likely. The cast
     * requires the button's parent to be a FrameLayout.
     */
    private void setupCloseButton(int closeDelay, int btnDelay, boolean randomizeCloseButtonPosition) {
        // A local, so timers left running from an earlier show cannot reveal or enable the button
        // of a later one.
        Button btnClose = adContainer.findViewById(R.id.btn_close);
        if (btnClose == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btnClose.getLayoutParams();

        if (randomizeCloseButtonPosition) {
            layoutParams.gravity = Math.random() > 0.5 ? Gravity.TOP | Gravity.START : Gravity.TOP | Gravity.END;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.END;
        }

        // Apply the modified layout params to the button
        btnClose.setLayoutParams(layoutParams);

        // Disable and hide the button
        btnClose.setEnabled(false);
        btnClose.setClickable(false);
        btnClose.setVisibility(View.GONE);

        // Two chained timers, with ticks ignored. For example, closeDelay 3 and btnDelay 2 show
        // the button after 3 s and make it clickable after 5 s.
        new CountDownTimer(closeDelay * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Show button after delay
                btnClose.setVisibility(View.VISIBLE);

                // Wait a further delay before the button can be clicked
                new CountDownTimer(btnDelay * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // Enable the button
                        btnClose.setEnabled(true);
                        btnClose.setClickable(true);

                        // A click goes through closeCollapsibleAd, which destroys the ad, sends
                        // the closed event and hides the overlay.
                        btnClose.setOnClickListener(view -> {
                            closeCollapsibleAd();
                        });
                    }
                }.start();
            }
        }.start();
    }
}
