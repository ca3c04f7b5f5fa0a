/*
 * Drives NativeAdManager through its public calls as the Unity game would, and asserts on the
 * messages sent to Unity, which reach the log under UnityPlayer.TAG as "Object.Method: text". All
 * tests share one Robolectric activity, and setUp builds a manager wired to the "Ads" object that
 * already holds a loaded ad. Work the manager posts to the main looper, close-button delays
 * included, runs only when idle advances the paused clock, while the banner's reload is waited for
 * in real time. Overlays are read as the last child of the activity's content frame, and
 * full-screen ads as activities built from the started intent.
 */
package com.hc.fullscreennative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Plays the game: calls NativeAdManager as the C# side does and reads what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    /**
     * Has the full accepted form; a test below shows that a bare "ca-app-pub-123" is refused as
     * malformed.
     */
    static final String UNIT = "ca-app-pub-1234567890123456/1234567890";

    Activity activity;
    NativeAdManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = newManager(UNIT);
    }

    /**
     * Every manager made here uses the same activity and the same log, so counts within a test add
     * up across managers. The idle(0) delivers the load result that loadNativeAd posts, so the
     * returned manager already holds its ad or has reported the failure.
     */
    NativeAdManager newManager(String unit) {
        NativeAdManager manager = new NativeAdManager();
        manager.init(activity);
        manager.setListenerObject("Ads");
        manager.setAdLoadedListener("OnLoaded");
        manager.setAdLoadFailListener("OnFailed");
        manager.setAdOpenedListener("OnOpened");
        manager.setAdClosedListener("OnClosed");
        manager.setAdClickListener("OnClick");
        manager.setAdPaidListener("OnPaid");
        manager.loadNativeAd(unit);
        idle(0);
        return manager;
    }

    /**
     * Runs the main-looper tasks that fall due within millis and moves the clock on by that much;
     * delayed steps such as the close-button timers fire only through this.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Every message sent to Unity in this test, in order, from all managers.
     */
    static List<String> messages() {
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static long count(String message) {
        return messages().stream().filter(message::equals).count();
    }

    /**
     * Takes the newest OnPaid message and parses what follows the prefix as JSON; it throws if no
     * revenue was reported.
     */
    static JsonObject lastPaid() {
        List<String> paid = messages().stream().filter(m -> m.startsWith("Ads.OnPaid: ")).collect(Collectors.toList());
        return JsonParser.parseString(paid.get(paid.size() - 1).substring("Ads.OnPaid: ".length())).getAsJsonObject();
    }

    /**
     * The manager adds its overlay on top of the content frame, so the last child is the newest
     * overlay.
     */
    View overlay() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loadSendsLoadedAndReplacesTheHeldAd() {
        // setUp's load has already sent exactly one message.
        assertEquals(List.of("Ads.OnLoaded: Native Ad Loaded"), messages());
        NativeAd first = manager.nativeAd;

        // Loading again while an ad is held destroys the held ad, keeps the new one and sends a
        // second OnLoaded.
        manager.loadNativeAd(UNIT);
        idle(0);

        assertTrue(first.isDestroyed());
        assertNotSame(first, manager.nativeAd);
        assertEquals(2, count("Ads.OnLoaded: Native Ad Loaded"));
    }

    @Test
    public void loadFailsForEmptyOrMalformedIdAndDoesNothingBeforeInit() {
        // An empty id and an id not in the full form both fail, with the reason in the message.
        newManager("");
        newManager("ca-app-pub-123");
        assertTrue(messages().contains("Ads.OnFailed: Native Ad Failed: Ad unit id is empty"));
        assertTrue(messages().contains("Ads.OnFailed: Native Ad Failed: Malformed ad unit id: ca-app-pub-123"));

        // Without init, loadNativeAd leaves nativeAd null and sends nothing, so OnLoaded is still
        // counted once, from setUp.
        NativeAdManager notStarted = new NativeAdManager();
        notStarted.loadNativeAd(UNIT);
        idle(0);
        assertNull(notStarted.nativeAd);
        assertEquals(1, count("Ads.OnLoaded: Native Ad Loaded"));
    }

    @Test
    public void collapsibleShowsTheAdReportsPaidAndClicksAndClosesAfterItsDelays() {
        // The placement travels into the OnPaid message; the 3 and the 2 set the close-button
        // timing checked below.
        manager.showNativeAdCollapsible("level_end", 3, 2, false);
        idle(0);
        View overlay = overlay();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Test ad for " + UNIT, text(overlay, R.id.ad_headline));
        assertEquals("Install", text(overlay, R.id.ad_call_to_action));
        assertEquals(1, count("Ads.OnOpened: Native Ad Opened"));

        // Showing reports paid revenue at once, tagged with the ad unit and with the placement
        // from the show call.
        JsonObject paid = lastPaid();
        assertEquals("native", paid.get("AdFormat").getAsString());
        assertEquals(UNIT, paid.get("AdUnitIdentifier").getAsString());
        assertEquals("USD", paid.get("CountryCode").getAsString());
        assertEquals("", paid.get("NetworkName").getAsString());
        assertEquals("level_end", paid.get("Placement").getAsString());
        assertEquals(1.25, paid.get("Revenue").getAsDouble(), 1e-6);

        // A click on the call-to-action button reports exactly one OnClick.
        overlay.findViewById(R.id.ad_call_to_action).performClick();
        assertEquals(1, count("Ads.OnClick: Native Ad Click"));

        Button close = overlay.findViewById(R.id.btn_close);
        // The close button sits in the top end corner, which is the left one in right-to-left
        // layouts.
        assertEquals(Gravity.TOP | Gravity.END, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);
        // Hidden at 2.9 s, shown but disabled at 3.1 s and enabled by 5.1 s: the button appears
        // after 3 s and becomes usable within 2 s more.
        idle(2900);
        assertEquals(View.GONE, close.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertFalse(close.isEnabled());
        idle(2000);
        assertTrue(close.isEnabled());

        // Kept so the test can see that closing destroys the ad that was shown.
        NativeAd shown = manager.nativeAd;
        close.performClick();
        idle(0);
        assertEquals(1, count("Ads.OnClosed: Native Ad Closed"));
        assertTrue(shown.isDestroyed());
        // The overlay is set to GONE after closing.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void collapsibleRefusesASecondShowAndClosesFromCode() {
        manager.showNativeAdCollapsible("level_end", 3, 2, true);
        idle(0);
        // A second show while the first is still open opens nothing, so OnOpened stays at one.
        manager.showNativeAdCollapsible("level_end", 3, 2, true);
        idle(0);
        assertEquals(1, count("Ads.OnOpened: Native Ad Opened"));

        // closeCollapsibleAd closes from code with the same OnClosed message and hides the
        // overlay.
        manager.closeCollapsibleAd();
        idle(0);
        assertEquals(1, count("Ads.OnClosed: Native Ad Closed"));
        assertEquals(View.GONE, overlay().getVisibility());

        // After the close, showing again opens nothing without a new load, so OnOpened still
        // counts one.
        manager.showNativeAdCollapsible("level_end", 3, 2, true);
        idle(0);
        assertEquals(1, count("Ads.OnOpened: Native Ad Opened"));
    }

    @Test
    public void bannerShowsAtItsPositionRefreshesAndStopsAfterClose() throws InterruptedException {
        // Position 1 puts the banner at the top; the loop below waits for a further load that
        // comes without any call from the test.
        manager.showNativeAdBanner(1, 3);
        idle(100);
        View adView = overlay().findViewById(R.id.native_ad_view);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        assertEquals(4.5f, ((RatingBar) adView.findViewById(R.id.ad_rating_bar)).getRating(), 0f);
        assertEquals(1, count("Ads.OnOpened: Native Ad Opened"));
        assertEquals("banner", lastPaid().get("Placement").getAsString());
        // The banner's height is positive while it shows and 0 once it is closed.
        assertTrue(manager.getBannerHeight() > 0);

        // The reload is waited for in real time, up to 5 s in 100 ms steps, each followed by
        // idle(0) to deliver what was posted.
        for (int i = 0; i < 50 && count("Ads.OnLoaded: Native Ad Loaded") < 2; i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertEquals(2, count("Ads.OnLoaded: Native Ad Loaded"));
        assertEquals("Test ad for " + UNIT, text(overlay(), R.id.ad_headline));

        // Closing sends OnClosed, resets the height to 0 and stops the reloads: 1.5 s of real time
        // later no third OnLoaded has come.
        manager.closeNativeAdBanner();
        idle(0);
        assertEquals(1, count("Ads.OnClosed: Native Ad Closed"));
        assertEquals(0, manager.getBannerHeight());
        Thread.sleep(1500);
        idle(0);
        assertEquals(2, count("Ads.OnLoaded: Native Ad Loaded"));
    }

    @Test
    public void bannerPositionOutsideTheRangeIsBottom() {
        // 30 lies outside the positions the manager knows, so the banner falls back to the bottom.
        manager.showNativeAdBanner(30, 9);
        idle(0);
        View adView = overlay().findViewById(R.id.native_ad_view);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        // Closing here stops the banner's reloads.
        manager.closeNativeAdBanner();
    }

    @Test
    public void fullScreenActivityShowsTheAdAndClosesAfterTheDelay() {
        // showNativeAd sends OnOpened and starts NativeAdActivity with the close delay as an int
        // extra. Robolectric only records that intent, so the test builds the activity from it.
        manager.showNativeAd("menu", 3, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, count("Ads.OnOpened: Native Ad Opened"));
        assertEquals(3, intent.getIntExtra(NativeAdActivity.CloseDelayIntExtra, 0));

        NativeAdActivity adActivity = Robolectric.buildActivity(NativeAdActivity.class, intent).setup().get();
        assertEquals("Test ad for " + UNIT, text(adActivity.getWindow().getDecorView(), R.id.ad_headline));
        Button close = adActivity.findViewById(R.id.btn_close);
        assertEquals(View.GONE, close.getVisibility());
        // The close button stays hidden until the 3 s delay has passed; clicking it sends OnClosed
        // and finishes the activity.
        idle(3000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(1, count("Ads.OnClosed: Native Ad Closed"));
        assertTrue(adActivity.isFinishing());
    }

    @Test
    public void fullScreenShowsStartNothingWithoutALoadedAd() {
        // The id "bad" fails to load, so neither the single show nor the double show starts an
        // activity.
        NativeAdManager failed = newManager("bad");
        failed.showNativeAd("menu", 3, false);
        failed.showNativeAdDouble("menu", UNIT, 3, false);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void doubleActivityShowsBothAdsAndClosesBoth() {
        // A second manager loads this id; showNativeAdDouble on the first manager shows its own ad
        // beside the ad for this second unit.
        String secondUnit = "ca-app-pub-1/2";
        newManager(secondUnit);
        manager.showNativeAdDouble("menu", secondUnit, 3, true);
        Intent intent = shadowOf(activity).getNextStartedActivity();

        DoubleNativeAdActivity adActivity = Robolectric.buildActivity(DoubleNativeAdActivity.class, intent).setup().get();
        assertEquals("Test ad for " + UNIT, text(adActivity.findViewById(R.id.ad_1), R.id.ad_headline));
        assertEquals("Test ad for " + secondUnit, text(adActivity.findViewById(R.id.ad_2), R.id.ad_headline));
        idle(3000);
        adActivity.findViewById(R.id.btn_close).performClick();
        // Each of the two ads sends its own OnClosed, so one click counts two.
        assertEquals(2, count("Ads.OnClosed: Native Ad Closed"));
        assertTrue(adActivity.isFinishing());
    }
}
