/*
 * One action with no arguments and no result, run by InitTaskScheduler.schedule.
 */
package com.bytedance.sdk.openadsdk.mediation.common.task;

/** Work that waits for the mediation layer to be ready. */
public interface InitTask {
    void execute();
}
