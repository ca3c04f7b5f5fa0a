// Stand-in for the Google Mobile Ads SDK (an ad service, served by no registry here): a test ad
// whose text assets name its ad unit, with solid-colour images. Its impression pays a fixed value.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private static final long TEST_VALUE_MICROS = 1250000;
    private static final String TEST_CURRENCY = "USD";

    private final String adUnitId;
    private final AdListener adListener;
    private final MediaContent mediaContent = new MediaContent(new ColorDrawable(Color.rgb(66, 133, 244)));
    private final Image icon = new Image(new ColorDrawable(Color.rgb(52, 168, 83)));
    private OnPaidEventListener paidEventListener;
    private boolean destroyed;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Test ad for " + adUnitId;
    }

    public String getBody() {
        return "A test ad served for the ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Install";
    }

    /**
     * Always 4.5 here, whereas the SDK returns null when an ad has no rating.
     */
    public Double getStarRating() {
        return 4.5;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Always holds null adapter info here, so no ad source name is ever available, while the SDK
     * fills it in for a served ad.
     */
    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(null);
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        paidEventListener = null;
    }

    void recordImpression() {
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(new AdValue(TEST_VALUE_MICROS, TEST_CURRENCY));
        }
    }

    void recordClick() {
        if (!destroyed) {
            adListener.onAdClicked();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
