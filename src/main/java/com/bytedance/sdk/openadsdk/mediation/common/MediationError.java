/*
 * A mediation failure's code and message, with stock messages for two codes.
 */
package com.bytedance.sdk.openadsdk.mediation.common;

public class MediationError {
    public final int code;
    public final String message;

    public MediationError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Any other code gets Unknown error, so a new code needs its own case to get its own text.
     */
    public static String getDefaultMessage(int code) {
        switch (code) {
            case 40052:
                return "No ad is loaded to show";
            case 41011:
                return "The adapter failed to show the ad";
            default:
                return "Unknown error";
        }
    }

    @Override
    public String toString() {
        // Code 40052 with its default message prints as 40052: No ad is loaded to show.
        return code + ": " + message;
    }
}
