package com.bytedance.sdk.openadsdk.mediation.adapter;

/** An ad that a network adapter loaded; each ad format has its own subclass. */
public abstract class PAGMBaseAd {
}
