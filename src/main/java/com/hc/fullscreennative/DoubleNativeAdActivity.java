/*
 * Inflates a two-slot layout, looks up one manager for each ad-id extra, and fills each slot whose
 * manager holds a loaded ad, collecting those managers. With none found it finishes at once;
 * otherwise the shared close button closes just the collected managers.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows two loaded ads, each found by its ad id, one above the other. The close delay and the
 * randomize flag are read under NativeAdActivity's keys, as showNativeAdDouble writes them.
 */
public class DoubleNativeAdActivity extends Activity {
    public static final String CloseDelayIntExtra = NativeAdActivity.CloseDelayIntExtra;
    public static final String AdId1StringExtra = "AdId1StringExtra";
    public static final String AdId2StringExtra = "AdId2StringExtra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_native_double);
        // Only managers whose ad was shown join this list; if both extras name the same unit, its
        // manager joins twice and its onAdClose runs twice on close.
        List<NativeAdManager> shown = new ArrayList<>();
        showAd(getIntent().getStringExtra(AdId1StringExtra), findViewById(R.id.ad_1), shown);
        showAd(getIntent().getStringExtra(AdId2StringExtra), findViewById(R.id.ad_2), shown);
        // With one ad found the activity stays open, and the other container remains empty.
        if (shown.isEmpty()) {
            finish();
            return;
        }
        NativeAdActivity.setupCloseButton(this, shown.toArray(new NativeAdManager[0]));
    }

    // Leaves the container empty when no manager holds a loaded ad for adId.
    private void showAd(String adId, ViewGroup container, List<NativeAdManager> shown) {
        NativeAdManager manager = AdManagerMap.getInstance().getManager(adId);
        if (manager == null || manager.nativeAd == null) {
            return;
        }
        shown.add(manager);
        // Inflated with attachToRoot false and then added, because with true inflate returns the
        // container and the cast to NativeAdView would fail.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.single_native_ad, container, false);
        container.addView(adView);
        manager.populateNativeAdView(manager.nativeAd, adView);
    }
}
