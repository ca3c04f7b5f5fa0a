/*
 * Apps read a shown ad's revenue from it as a map of strings to strings.
 */
package com.bytedance.sdk.openadsdk.api.model;

import java.util.Map;

/** The revenue of a shown ad, as its network returned it. */
public interface PAGRevenueInfo {
    Map<String, String> getShowEcpm();
}
