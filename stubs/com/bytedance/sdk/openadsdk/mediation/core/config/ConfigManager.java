// Stand-in for the mediation layer's remote settings, which a server sends: here they are held in
// memory, with no region restricted and no reward verification until a caller sets them.
package com.bytedance.sdk.openadsdk.mediation.core.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private final Settings settings = new Settings();

    public static ConfigManager getInstance() {
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        private volatile boolean regionRestricted;
        private final Map<String, Map<String, Object>> rewardVerifyConfigs = new HashMap<>();

        public boolean isRegionRestricted() {
            return regionRestricted;
        }

        public void setRegionRestricted(boolean regionRestricted) {
            this.regionRestricted = regionRestricted;
        }

        /**
         * Turns server-side reward verification on for an ad unit (off with null). The config holds
         * what the server answers: rewardName and rewardAmount, or errorCode (Integer) and errorMsg.
         */
        public synchronized void setRewardVerifyConfig(String adUnitId, Map<String, Object> config) {
            rewardVerifyConfigs.put(adUnitId, config);
        }

        public synchronized Map<String, Object> getRewardVerifyConfig(String adUnitId) {
            return rewardVerifyConfigs.get(adUnitId);
        }
    }
}
