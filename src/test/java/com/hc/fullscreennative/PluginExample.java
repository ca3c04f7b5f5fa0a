/*
 * Runs one game session through NativeAdManager and prints every message Unity would receive, to
 * be read rather than asserted. The session is a load, a collapsible overlay closed by its button,
 * a second load, and a full-screen ad closed the same way. The main looper stays paused, so wait
 * advances it by the given time, which lets the posted load results and the close-button delays
 * run.
 */
package com.hc.fullscreennative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The game's part: calls the plug-in as the C# side does and prints what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdManager ads = new NativeAdManager();
        ads.init(game);
        ads.setListenerObject("AdsObject");
        ads.setAdLoadedListener("OnNativeLoaded");
        ads.setAdLoadFailListener("OnNativeFailed");
        ads.setAdOpenedListener("OnNativeOpened");
        ads.setAdClosedListener("OnNativeClosed");
        ads.setAdClickListener("OnNativeClick");
        ads.setAdPaidListener("OnNativePaid");

        ads.loadNativeAd("ca-app-pub-1234567890123456/1234567890");
        wait(0);
        ads.showNativeAdCollapsible("level_end", 3, 2, false);
        // 5.5 s passes the 3 s before the close button shows and the 2 s more before it works.
        wait(5500);
        // The overlay is added to the game's own view tree, so its close button is found from the
        // game activity.
        game.findViewById(R.id.btn_close).performClick();

        ads.loadNativeAd("ca-app-pub-1234567890123456/1234567890");
        wait(0);
        ads.showNativeAd("menu", 3, false);
        // Robolectric only records the start, so the activity is built from the recorded intent.
        Intent shown = shadowOf(game).getNextStartedActivity();
        NativeAdActivity fullScreen = Robolectric.buildActivity(NativeAdActivity.class, shown).setup().get();
        // 3 s covers the close delay given to showNativeAd.
        wait(3000);
        fullScreen.findViewById(R.id.btn_close).performClick();

        ShadowLog.getLogsForTag(UnityPlayer.TAG).forEach(log -> System.out.println("UnitySendMessage " + log.msg));
    }

    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
