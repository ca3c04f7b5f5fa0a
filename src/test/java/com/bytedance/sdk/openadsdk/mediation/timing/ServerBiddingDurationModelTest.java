/*
 * Checks that ServerBiddingDurationModel measures phases as the gaps between its construction, its
 * mark calls and calculateDurations, and writes them, with the server time and the size, alike
 * into a Map and a JSONObject. Robolectric's SystemClock.sleep moves its simulated clock forward
 * by exactly the time given, so the sleeps of 20, 300, 10 and 10 ms come back as exact durations.
 */
package com.bytedance.sdk.openadsdk.mediation.timing;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServerBiddingDurationModelTest {
    @Test
    public void durationsOfEachPhaseGoIntoMapAndJson() throws Exception {
        ServerBiddingDurationModel model = new ServerBiddingDurationModel();
        SystemClock.sleep(20);
        model.markRequest();
        SystemClock.sleep(300);
        model.markResponse();
        SystemClock.sleep(10);
        model.markThreadSwitch();
        SystemClock.sleep(10);
        model.setServerTime(120);
        model.setSize("{\"a\":1}");

        // 340 is 20 + 300 + 10 + 10, the client and network phases only: the server time of 120
        // set just before is not added.
        assertEquals(340, model.calculateDurations());
        Map<String, Object> map = new HashMap<>();
        model.addExtraInfo(map);
        JSONObject json = new JSONObject();
        model.addExtraInfo(json);
        // The size is 7, the length of the seven-character string given to setSize; the server
        // time stays an Integer while the measured phases are Longs.
        assertEquals(Map.of("client_start_time", 20L, "network_time", 300L, "server_time", 120,
                "client_end_time", 10L, "switch_thread_time", 10L, "size", 7), map);
        assertEquals(map.size(), json.length());
        for (String key : map.keySet()) {
            // Values are compared as text because the JSONObject may box a number as another type
            // than the map does.
            assertEquals(map.get(key).toString(), json.get(key).toString());
        }
    }
}
