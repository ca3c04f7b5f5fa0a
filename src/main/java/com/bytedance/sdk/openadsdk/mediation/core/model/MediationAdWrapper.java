/*
 * Pairs one adapter ad with mutable show state; the wrapper keeps Object's equals and hashCode, so
 * the monitors' weak maps track each wrapper by identity, even two that wrap the same adapter ad.
 */
package com.bytedance.sdk.openadsdk.mediation.core.model;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

import java.util.Map;

/** An adapter's loaded ad with the state of its show. */
public class MediationAdWrapper {
    private final PAGMBaseAd adapterAd;
    private Map<String, Object> showExtra;
    private boolean showed;

    public MediationAdWrapper(PAGMBaseAd adapterAd) {
        this.adapterAd = adapterAd;
    }

    public PAGMBaseAd getAdapterAd() {
        return adapterAd;
    }

    public void setShowExtra(Map<String, Object> showExtra) {
        this.showExtra = showExtra;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }
}
