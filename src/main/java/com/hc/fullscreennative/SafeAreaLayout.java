/*
 * Grows a FrameLayout's own padding so its content stays clear of system bars, display cutouts
 * and, optionally, the on-screen keyboard. Every constructor registers an insets listener. On each
 * insets dispatch, the listener records the view's original padding once, then sets each enabled
 * edge to that original value plus the larger of the overlapping insets. Attaching to a window and
 * every setter ask for a new dispatch, so changes take effect without waiting for the system. The
 * insets are then either passed on to children or consumed.
 */
package com.hc.fullscreennative;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class SafeAreaLayout extends FrameLayout {
    /**
     * Padding as it was before any insets were added; the insets are always added to these values,
     * so repeated dispatches never stack.
     */
    private int basePaddingBottom;
    private int basePaddingEnd;
    private int basePaddingStart;
    private int basePaddingTop;
    private boolean padStart = true;
    private boolean padTop = true;
    private boolean padEnd = true;
    private boolean padBottom = true;
    private boolean includeIme = false;
    private boolean consumeInsets = false;
    private boolean baseCaptured = false;

    public SafeAreaLayout(@NonNull Context context) {
        super(context);
        init();
    }

    private void captureBasePaddingIfNeeded() {
        if (!this.baseCaptured) {
            this.basePaddingStart = ViewCompat.getPaddingStart(this);
            this.basePaddingTop = getPaddingTop();
            this.basePaddingEnd = ViewCompat.getPaddingEnd(this);
            this.basePaddingBottom = getPaddingBottom();
            this.baseCaptured = true;
        }
    }

    private void init() {
        ViewCompat.setOnApplyWindowInsetsListener(this, this::applySafeAreaInsets);
    }

    // Pads the view by the larger of the system bar and display cutout insets (plus the IME if enabled) on each selected edge.
    private WindowInsetsCompat applySafeAreaInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets cutoutInsets;
        // This must run before the padding is set below, because a capture taken afterwards would
        // treat insets as part of the base. Padding set from outside after the first dispatch is
        // replaced by these stored values.
        captureBasePaddingIfNeeded();
        Insets systemBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        DisplayCutoutCompat displayCutout = windowInsetsCompat.getDisplayCutout();
        if (displayCutout != null) {
            cutoutInsets = Insets.of(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
        } else {
            cutoutInsets = Insets.NONE;
        }
        Insets imeInsets = this.includeIme ? windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()) : Insets.NONE;
        // Overlapping areas count only once. For example, a 24 px status bar under an 80 px cutout
        // gives a top of 80, not 104.
        int left = Math.max(systemBarInsets.left, cutoutInsets.left);
        int top = Math.max(systemBarInsets.top, cutoutInsets.top);
        int right = Math.max(systemBarInsets.right, cutoutInsets.right);
        int bottom = Math.max(systemBarInsets.bottom, cutoutInsets.bottom);
        if (this.includeIme) {
            // The keyboard replaces the bottom inset only when it is taller. For example, a 48 px
            // navigation bar and a 600 px keyboard give 600.
            bottom = Math.max(bottom, imeInsets.bottom);
        }
        // Insets are given as left and right, padding as start and end, which swap in right-to-left
        // layouts.
        boolean rtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int start = rtl ? right : left;
        int end = rtl ? left : right;
        ViewCompat.setPaddingRelative(view, this.padStart ? this.basePaddingStart + start : this.basePaddingStart, this.padTop ? this.basePaddingTop + top : this.basePaddingTop, this.padEnd ? this.basePaddingEnd + end : this.basePaddingEnd, this.padBottom ? bottom + this.basePaddingBottom : this.basePaddingBottom);
        // Returning CONSUMED stops the insets reaching child views; otherwise they pass on
        // unchanged, so children may pad as well.
        return this.consumeInsets ? WindowInsetsCompat.CONSUMED : windowInsetsCompat;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a fresh dispatch once the view is in a window, so padding reflects that
        // window's insets.
        ViewCompat.requestApplyInsets(this);
    }

    public void setConsumeInsets(boolean consumeInsets) {
        this.consumeInsets = consumeInsets;
        // Each setter asks for a dispatch so the new choice is applied at once.
        ViewCompat.requestApplyInsets(this);
    }

    public void setIncludeIme(boolean includeIme) {
        this.includeIme = includeIme;
        ViewCompat.requestApplyInsets(this);
    }

    public void setPadEdges(boolean padStart, boolean padTop, boolean padEnd, boolean padBottom) {
        this.padStart = padStart;
        this.padTop = padTop;
        this.padEnd = padEnd;
        this.padBottom = padBottom;
        ViewCompat.requestApplyInsets(this);
    }

    public SafeAreaLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public SafeAreaLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }
}
