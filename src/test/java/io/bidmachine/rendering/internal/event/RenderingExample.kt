/*
 * Sends a click, a progress and a close to an EventDispatcher that has one task registered for
 * each, and prints what the animation interceptor saw and which tasks ran. The state interceptor
 * rejects the "expanded" group, the animation interceptor never consumes, and permission requests
 * are answered at once with null. Unconfined dispatchers keep all output on the test thread, in
 * call order.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.model.BaseEventTaskParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.TaskType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Test

/** The renderer's part: builds an EventDispatcher, sends it events and prints the tasks that ran. */
class RenderingExample {

    @Test
    fun run() {
        val listeners = mutableMapOf(
            EventType.OnClick to listOf(BaseEventTaskParams(TaskType.Custom, "default")),
            EventType.OnProgress to listOf(BaseEventTaskParams(TaskType.Custom, "progress")),
            EventType.OnClose to listOf(BaseEventTaskParams(TaskType.Custom, "expanded"))
        )
        val dispatcher = EventDispatcher(
            "example creative",
            object : EventInterceptor {
                // Rejects the close event's only task, so the close prints only what the animation
                // interceptor saw.
                override fun intercept(stateGroup: String?) = stateGroup == "expanded"
            },
            object : EventInterceptor {
                override fun intercept(params: List<Any?>) = false.also { println("animation saw $params") }
            },
            object : TaskProcessor {
                override fun process(eventType: EventType, taskParams: BaseEventTaskParams, vararg params: Any?) {
                    println("ran $taskParams for $eventType ${params.toList()}")
                }

                override fun processPermission(
                    taskParams: BaseEventTaskParams,
                    eventType: EventType,
                    identifier: String?,
                    remainingTasks: List<BaseEventTaskParams>,
                    callback: (List<BaseEventTaskParams>?) -> Unit
                ) = callback(null)
            },
            CoroutineScope(Dispatchers.Unconfined),
            CoroutineDispatchers(Dispatchers.Unconfined),
            listeners
        )
        // The click prints the animation line first and then runs the "default" task with [120].
        dispatcher.onClick(120)
        dispatcher.onProgress(50, 50)
        dispatcher.onClose()
    }
}
