/*
 * Records monotonic-clock timestamps across a server bidding request, turns them into phase
 * durations, and copies them into a map or JSON object. The clock starts when the instance is
 * built, then markRequest, markResponse and markThreadSwitch are meant to run in that order before
 * calculateDurations and addExtraInfo. A skipped mark leaves its timestamp at zero and skews the
 * phases beside it.
 */
package com.bytedance.sdk.openadsdk.mediation.timing;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.log.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class ServerBiddingDurationModel {

    private int serverTime;

    private int size;

    private long clientStartTime;

    private long clientEndTime;

    private long networkTime;

    private long switchThreadTime;

    private final long creationTime;
    private long requestTime;
    private long responseTime;
    private long threadSwitchStartTime;

    {
        // The instance initializer runs for every constructor, so each model has this baseline for
        // clientStartTime and the returned total.
        creationTime = SystemClock.elapsedRealtime();
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public void markThreadSwitch() {
        this.threadSwitchStartTime = SystemClock.elapsedRealtime();
    }

    // Splits the time since creation into its phases and returns the total elapsed time.
    public long calculateDurations() {
        long currentTime = SystemClock.elapsedRealtime();
        // Example: creation 1000, request 1020, response 1200, switch 1210, now 1215 give phases
        // 20, 180, 10 and 5, and a return value of 215.
        clientStartTime = requestTime - creationTime;
        networkTime = responseTime - requestTime;
        clientEndTime = threadSwitchStartTime - responseTime;
        switchThreadTime = currentTime - threadSwitchStartTime;
        return currentTime - creationTime;
    }

    public void markResponse() {
        responseTime = SystemClock.elapsedRealtime();
    }

    public void markRequest() {
        requestTime = SystemClock.elapsedRealtime();
    }

    public void setSize(String result) {
        // Counts encoded bytes in the platform default charset, not characters.
        this.size = result.getBytes().length;
    }

    public void addExtraInfo(@NonNull Map<String, Object> extraInfo) {
        try {
            // Values come from the last calculateDurations call; before it, every phase is zero.
            extraInfo.put("client_start_time", clientStartTime);
            extraInfo.put("network_time", networkTime);
            extraInfo.put("server_time", serverTime);
            extraInfo.put("client_end_time", clientEndTime);
            extraInfo.put("switch_thread_time", switchThreadTime);
            extraInfo.put("size", size);
        } catch (Throwable e) {
            Logger.logError("ServerBiddingDurationModel", "add extra info error", e);
        }
    }

    public void addExtraInfo(@NonNull JSONObject extraInfo) {
        try {
            // A failure partway is logged and the keys after it are skipped.
            extraInfo.put("client_start_time", clientStartTime);
            extraInfo.put("network_time", networkTime);
            extraInfo.put("server_time", serverTime);
            extraInfo.put("client_end_time", clientEndTime);
            extraInfo.put("switch_thread_time", switchThreadTime);
            extraInfo.put("size", size);
        } catch (Throwable e) {
            Logger.logError("ServerBiddingDurationModel", "add extra info error", e);
        }
    }
}
