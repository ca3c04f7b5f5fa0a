/*
 * An eager singleton whose schedule runs the task directly, so nothing is queued or retried, and
 * an exception from execute reaches the caller of schedule.
 */
package com.bytedance.sdk.openadsdk.mediation.core.config;

import com.bytedance.sdk.openadsdk.mediation.common.task.InitTask;

/**
 * Runs the tasks that wait for the mediation layer. Its settings come from ConfigManager, which
 * is ready from the start, so each task runs at once on the calling thread.
 */
public class InitTaskScheduler {
    private static final InitTaskScheduler instance = new InitTaskScheduler();

    public static InitTaskScheduler getInstance() {
        return instance;
    }

    public void schedule(InitTask task) {
        task.execute();
    }
}
