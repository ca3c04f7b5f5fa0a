/*
 * Looks up the manager for its ad id and fills the layout's native ad view from it;
 * setupCloseButton is shared with DoubleNativeAdActivity, which passes several managers. The
 * button starts hidden, a main-looper post shows it after the delay, and its click closes every
 * manager passed in before the activity finishes.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shows the loaded ad of the manager whose ad id it receives, full screen, with a close button
 * that appears after the close delay. Closing ends the ad through the manager and finishes.
 */
public class NativeAdActivity extends Activity {
    public static final String CloseDelayIntExtra = "CloseDelayIntExtra";
    public static final String AdIdStringExtra = "AdIdStringExtra";
    public static final String RandomizeCloseButtonPosition = "RandomizeCloseButtonPosition";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAdManager manager = AdManagerMap.getInstance().getManager(getIntent().getStringExtra(AdIdStringExtra));
        // Because it finishes before setContentView, a missing manager or ad never leaves an empty
        // layout on screen.
        if (manager == null || manager.nativeAd == null) {
            finish();
            return;
        }
        setContentView(R.layout.fullscreen_native);
        manager.populateNativeAdView(manager.nativeAd, findViewById(R.id.native_ad_view));
        setupCloseButton(this, manager);
    }

    /**
     * Places btn_close at top-end (a random top corner when the randomize extra is set), hidden
     * until the close delay has passed. A click closes each manager's ad and finishes.
     */
    static void setupCloseButton(Activity activity, NativeAdManager... managers) {
        Button btnClose = activity.findViewById(R.id.btn_close);
        // The cast requires btn_close's parent in each layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btnClose.getLayoutParams();
        boolean randomizeCloseButtonPosition = activity.getIntent().getBooleanExtra(RandomizeCloseButtonPosition, false);
        // Math.random() is in [0, 1), so with the flag on, values above 0.5 put the button
        // top-start and the rest top-end, about an even split; with the flag off it is always
        // top-end.
        layoutParams.gravity = randomizeCloseButtonPosition && Math.random() > 0.5 ? Gravity.TOP | Gravity.START : Gravity.TOP | Gravity.END;
        btnClose.setLayoutParams(layoutParams);
        btnClose.setVisibility(View.GONE);
        btnClose.setOnClickListener(view -> {
            for (NativeAdManager manager : managers) {
                manager.onAdClose();
            }
            activity.finish();
        });
        int closeDelay = activity.getIntent().getIntExtra(CloseDelayIntExtra, 0);
        // The delay is in seconds: 3 becomes a 3000 ms post, and a missing extra gives 0, which
        // still runs only after onCreate returns.
        new Handler(Looper.getMainLooper()).postDelayed(() -> btnClose.setVisibility(View.VISIBLE), closeDelay * 1000L);
    }
}
