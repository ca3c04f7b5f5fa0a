/*
 * Checks how SafeAreaLayout turns window insets into padding added to its base padding. Each
 * enabled edge grows by the larger of the system bar and the display cutout on that side, and the
 * keyboard counts only when switched on. Insets can also be kept from the children. Each test
 * dispatches made-up insets straight to the layout, without attaching it to a window.
 */
package com.hc.fullscreennative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaLayoutTest {
    SafeAreaLayout layout;
    boolean childGotInsets;

    @Before
    public void setUp() {
        layout = new SafeAreaLayout(Robolectric.buildActivity(Activity.class).get());
        // This is the base padding that insets are added to and that a switched-off edge returns
        // to.
        layout.setPadding(8, 8, 8, 8);
        View child = new View(layout.getContext());
        // Records whether insets were passed on to the child.
        ViewCompat.setOnApplyWindowInsetsListener(child, (view, insets) -> {
            childGotInsets = true;
            return insets;
        });
        layout.addView(child);
    }

    /** A 24 px status bar, a 48 px navigation bar, an 80 px top cutout and a 300 px keyboard. */
    void dispatch() {
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48))
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300))
                .setDisplayCutout(new DisplayCutoutCompat(new Rect(0, 80, 0, 0), null))
                .build();
        ViewCompat.dispatchApplyWindowInsets(layout, insets);
    }

    @Test
    public void padsEachEdgeByTheLargerOfBarAndCutout() {
        dispatch();
        // Top is 8 + max(24, 80) = 88 and bottom is 8 + 48 = 56, since the keyboard is left out by
        // default; with no left inset, left stays 8.
        assertEquals(88, layout.getPaddingTop());
        assertEquals(56, layout.getPaddingBottom());
        assertEquals(8, layout.getPaddingLeft());
        assertTrue(childGotInsets);
    }

    @Test
    public void edgeSwitchedOffKeepsItsBasePaddingAndImeRaisesTheBottom() {
        dispatch();
        // The arguments run left, top, right, bottom, as the top edge going back to 8 shows. The
        // second dispatch recomputes from the base 8, not from the padding already applied.
        layout.setPadEdges(true, false, true, true);
        layout.setIncludeIme(true);
        dispatch();
        assertEquals(8, layout.getPaddingTop());
        // With the keyboard included, bottom is 8 + max(48, 300) = 308.
        assertEquals(308, layout.getPaddingBottom());
    }

    @Test
    public void sideCutoutPadsTheScreenSideItIsOnInRightToLeftLayouts() {
        // The game's manifest opts into right-to-left layouts.
        layout.getContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        // The layout direction becomes right-to-left only when the app declares RTL support, hence
        // the flag set first.
        layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        ViewCompat.dispatchApplyWindowInsets(layout, new WindowInsetsCompat.Builder()
                .setDisplayCutout(new DisplayCutoutCompat(new Rect(80, 0, 0, 0), null)).build());
        // The cutout's 80 px on the left pads the left edge, 8 + 80 = 88, even though left is the
        // end side here.
        assertEquals(88, layout.getPaddingLeft());
        assertEquals(8, layout.getPaddingRight());
    }

    @Test
    public void consumedInsetsDoNotReachChildren() {
        layout.setConsumeInsets(true);
        dispatch();
        assertEquals(88, layout.getPaddingTop());
        // With consumption on, the layout still pads itself, but the child's listener never runs.
        assertFalse(childGotInsets);
    }
}
