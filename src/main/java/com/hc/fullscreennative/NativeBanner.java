/*
 * Shows a native ad as a banner inside its own full-screen layer in the activity's content view,
 * using one of several position layouts. The constructor does its view work on the UI thread and
 * reports the opened event through the owning NativeAdManager. During the manager's timed reloads,
 * refreshAd swaps a new ad into the same layout. closeAd destroys the manager's ad and removes the
 * layer, and getBannerHeight reports the current view height back through the manager.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeBanner {
    private final NativeAdManager manager;
    private final Activity unityActivity;

    private View adContainer;
    private NativeAdView adView;
    private FrameLayout overlayContainer;

    /**
     * Layout resource chosen in the constructor. refreshAd inflates the same one, so a reload
     * keeps the banner's position.
     */
    private int adLayout;

    public NativeBanner(NativeAdManager manager, Activity activity, NativeAd nativeAd, int layout) {
        this.manager = manager;
        this.unityActivity = activity;

        // With no activity or no ad, nothing is built. overlayContainer then stays null, and
        // closeAd finds nothing to remove.
        if (unityActivity == null || nativeAd == null) {
            return;
        }

        unityActivity.runOnUiThread(() -> {
            ensureOverlay();

            if (overlayContainer.getVisibility() == View.VISIBLE) { // Already visible
                return;
            }

            // Clear any previously inflated ad
            overlayContainer.removeAllViews();

            // Inflate the native ad layout
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Layout codes: 1 bottom-left, 2 bottom-right, 3 top, 4 top-left, 5 top-right. Any
            // other value, including 0, uses the bottom layout.
            switch (layout) {
                case 1:
                    adLayout = R.layout.native_banner_bottomleft;
                    break;
                case 2:
                    adLayout = R.layout.native_banner_bottomright;
                    break;
                case 3:
                    adLayout = R.layout.native_banner_top;
                    break;
                case 4:
                    adLayout = R.layout.native_banner_topleft;
                    break;
                case 5:
                    adLayout = R.layout.native_banner_topright;
                    break;
                default:
                    adLayout = R.layout.native_banner_bottom;
            }
            adContainer = inflater.inflate(adLayout, overlayContainer, false);

            // Add populated NativeAdView to overlay
            adView = adContainer.findViewById(R.id.native_ad_view);
            populateNativeAdView(nativeAd);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            overlayContainer.addView(adContainer, params);

            // Ensure touches work and bring to front
            overlayContainer.bringToFront();
            try {
                overlayContainer.setZ(100f);
            } catch (Throwable ignored) {
            }

            overlayContainer.setVisibility(View.VISIBLE);

            // The opened event is sent only after the overlay is visible, and it sets the
            // manager's isShowingAd.
            manager.sendAdOpenedEvent();
        });
    }

    private void ensureOverlay() {
        if (overlayContainer != null) {
            return;
        }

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
     * Unlike the manager's version, this layout has a star rating and no body. A missing headline,
     * media, rating or call to action becomes INVISIBLE, and a missing icon becomes GONE.
     */
    private void populateNativeAdView(NativeAd nativeAd) {
        if (adView == null) {
            return;
        }

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setStarRatingView(adView.findViewById(R.id.ad_rating_bar));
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
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStarRatingView().setVisibility(View.VISIBLE);
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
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
     * Destroys the manager's ad and notifies Unity before hiding the overlay and taking it off the
     * content view. A close that comes before the posted UI task has created the overlay runs
     * after that task; if no overlay is ever created, it does nothing.
     */
    public void closeAd() {
        if (overlayContainer == null) {
            if (unityActivity != null) {
                unityActivity.runOnUiThread(() -> {
                    if (overlayContainer != null) {
                        closeAd();
                    }
                });
            }
            return;
        }

        manager.onAdClose();

        if (unityActivity != null) {
            // Unlike the collapsible overlay, this layer is removed from the content view, because
            // each banner creates a layer of its own.
            unityActivity.runOnUiThread(() -> {
                if (overlayContainer != null) {
                    overlayContainer.setVisibility(View.GONE);
                    overlayContainer.removeAllViews();
                    ((ViewGroup) unityActivity.findViewById(android.R.id.content)).removeView(overlayContainer);
                }
            });
        }
    }

    public int getBannerHeight() {
        if (adView == null) {
            return 0;
        }

        // Height in pixels, which is 0 before the first layout pass.
        return adView.getHeight();
    }

    /**
     * overlayContainer must already exist, so this only works after the constructor's UI task has
     * run. It sends no opened event, so a reload does not count as a new open.
     */
    public void refreshAd(NativeAd nativeAd) {
        overlayContainer.removeAllViews();

        // Inflate the native ad layout
        adContainer = LayoutInflater.from(unityActivity).inflate(adLayout, overlayContainer, false);

        // Add populated NativeAdView to overlay
        adView = adContainer.findViewById(R.id.native_ad_view);
        populateNativeAdView(nativeAd);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        overlayContainer.addView(adContainer, params);
    }
}
