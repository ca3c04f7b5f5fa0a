/*
 * Adds nothing to PAGErrorModel, so an adapter's error can go wherever the app-facing type is
 * expected, with no conversion.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/** An error that a network adapter reports, in the app-facing error's form. */
public class PAGMErrorModel extends PAGErrorModel {
    public PAGMErrorModel(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
