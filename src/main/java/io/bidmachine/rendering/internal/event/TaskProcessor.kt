/*
 * process takes one task, its event's type and the event's values as varargs; processPermission
 * also takes a nullable identifier and the tasks still to run, which the callback either resumes
 * or replaces.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.model.BaseEventTaskParams
import io.bidmachine.rendering.model.EventType

/**
 * Runs the tasks of an event. processPermission asks for a permission first, then hands the
 * callback either null (run the remaining tasks) or a new task list to dispatch.
 */
internal interface TaskProcessor {

    fun process(eventType: EventType, taskParams: BaseEventTaskParams, vararg params: Any?)

    fun processPermission(
        taskParams: BaseEventTaskParams,
        eventType: EventType,
        identifier: String?,
        remainingTasks: List<BaseEventTaskParams>,
        callback: (List<BaseEventTaskParams>?) -> Unit
    )
}
