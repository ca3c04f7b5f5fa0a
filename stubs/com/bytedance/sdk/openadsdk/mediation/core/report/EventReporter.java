// Stand-in for the upload of the mediation layer's events to its server: each report is logged.
package com.bytedance.sdk.openadsdk.mediation.core.report;

import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.common.MediationError;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdSlotInfo;
import com.bytedance.sdk.openadsdk.mediation.core.model.MediationAdWrapper;

import java.util.List;

public class EventReporter {
    public static final String TAG = "EventReporter";

    private static void report(String event, AdSlotInfo slot, Object detail) {
        Log.i(TAG, event + " " + (slot != null ? slot.getAdUnitId() : null) + " " + detail);
    }

    public static void reportRepeatShow(AdSlotInfo slot) {
        report("repeat_show", slot, "");
    }

    public static void reportShowFailed(List<MediationAdWrapper> ads, AdSlotInfo slot, MediationError error) {
        report("show_failed", slot, error);
    }

    public static void reportShowStart(MediationAdWrapper ad, AdSlotInfo slot, boolean repeat) {
        report("show_start", slot, repeat ? "repeat" : "");
    }

    public static void reportShow(MediationAdWrapper ad, AdSlotInfo slot, boolean repeat) {
        report("show", slot, repeat ? "repeat" : "");
    }

    public static void reportShowError(MediationAdWrapper ad, AdSlotInfo slot, MediationError error) {
        report("show_error", slot, error);
    }

    public static void reportClick(MediationAdWrapper ad, AdSlotInfo slot, boolean repeat) {
        report("click", slot, repeat ? "repeat" : "");
    }

    public static void reportReward(MediationAdWrapper ad, AdSlotInfo slot, int reason, MediationError error) {
        report("reward", slot, "reason " + reason + ", " + error);
    }
}
