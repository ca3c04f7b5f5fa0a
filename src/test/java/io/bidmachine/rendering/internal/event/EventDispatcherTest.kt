/*
 * Checks how EventDispatcher routes an event to the tasks registered for its type. Every event
 * first reaches the animation interceptor, which can consume it. Otherwise each task whose state
 * group the state interceptor rejects is skipped, and the others go to the TaskProcessor with the
 * event's arguments. A permission task is handed over first with the remaining tasks, and its
 * callback then runs either those or the list it returns. Unconfined dispatchers run the
 * coroutines at once on the test thread, so results can be checked as soon as the event call
 * returns.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.model.BaseEventTaskParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.TaskType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

/** Plays the renderer: builds an EventDispatcher and sends it events. */
class EventDispatcherTest {

    private val visible = BaseEventTaskParams(TaskType.Custom, "visible")
    private val hidden = BaseEventTaskParams(TaskType.Custom, "hidden")
    private val permission = BaseEventTaskParams(TaskType.RequestPermission)
    private val ran = mutableListOf<String>()
    private val animationSaw = mutableListOf<List<Any?>>()
    /**
     * Holds the callback from the last permission request, so the test can answer it later.
     */
    private var permissionCallback: ((List<BaseEventTaskParams>?) -> Unit)? = null

    /**
     * The state interceptor rejects the "hidden" group. The animation interceptor records the
     * event type and arguments it sees, and consumes only the event whose type equals consumes,
     * which is none when that is null.
     */
    private fun dispatcher(
        listeners: MutableMap<EventType, List<BaseEventTaskParams>>?,
        consumes: EventType? = null
    ) = EventDispatcher(
        "creative",
        object : EventInterceptor {
            override fun intercept(stateGroup: String?) = stateGroup == "hidden"
        },
        object : EventInterceptor {
            override fun intercept(params: List<Any?>): Boolean {
                animationSaw += params
                return params.first() == consumes
            }
        },
        object : TaskProcessor {
            override fun process(eventType: EventType, taskParams: BaseEventTaskParams, vararg params: Any?) {
                ran += "$eventType $taskParams ${params.toList()}"
            }

            override fun processPermission(
                taskParams: BaseEventTaskParams,
                eventType: EventType,
                identifier: String?,
                remainingTasks: List<BaseEventTaskParams>,
                callback: (List<BaseEventTaskParams>?) -> Unit
            ) {
                ran += "permission $eventType $identifier $remainingTasks"
                permissionCallback = callback
            }
        },
        CoroutineScope(Dispatchers.Unconfined),
        CoroutineDispatchers(Dispatchers.Unconfined),
        listeners
    )

    @Test
    fun eventRunsItsTasksThatAreNotIntercepted() {
        dispatcher(mutableMapOf(EventType.OnProgress to listOf(visible, hidden))).onProgress(25, 30)

        // The Int arguments reach the interceptor as Longs, 25L and 30L, after the event type.
        assertEquals(listOf(listOf(EventType.OnProgress, 25L, 30L)), animationSaw)
        // Only the visible task runs; hidden is rejected by the state interceptor.
        assertEquals(listOf("OnProgress Custom(stateGroup=visible) [25, 30]"), ran)
    }

    @Test
    fun eventConsumedByTheAnimationInterceptorRunsNoTask() {
        val dispatcher = dispatcher(mutableMapOf(EventType.OnClose to listOf(visible)), consumes = EventType.OnClose)
        dispatcher.onClose()

        // The interceptor saw the event with no arguments, and consuming it kept the visible task
        // from running.
        assertEquals(listOf(listOf<Any?>(EventType.OnClose)), animationSaw)
        assertEquals(emptyList<String>(), ran)
    }

    @Test
    fun permissionTaskRunsFirstThenTheRestOrTheListItReturns() {
        val dispatcher = dispatcher(mutableMapOf(EventType.OnClick to listOf(visible, permission, hidden)))
        dispatcher.onClick(7)
        // The permission task goes to the processor before visible, although visible is listed
        // ahead of it. Visible is passed as the remaining work, while hidden, already rejected, is
        // not; the click's 7 arrives as the identifier.
        assertEquals(listOf("permission OnClick 7 [Custom(stateGroup=visible)]"), ran)

        // Answering null runs the remaining visible task. Answering with a list runs that list
        // instead, where hidden is again rejected and granted runs.
        permissionCallback!!(null)
        permissionCallback!!(listOf(hidden, BaseEventTaskParams(TaskType.Custom, "granted")))
        assertEquals(
            listOf(
                "permission OnClick 7 [Custom(stateGroup=visible)]",
                "OnClick Custom(stateGroup=visible) [7]",
                "OnClick Custom(stateGroup=granted) [7]"
            ),
            ran
        )
    }

    @Test
    fun withoutListenersEventsReachOnlyTheAnimationInterceptor() {
        val dispatcher = dispatcher(null)
        dispatcher.onClick(1)
        dispatcher.onMute(null)

        // With a null map, events still reach the animation interceptor, a null argument kept as
        // it is, but no task runs.
        assertEquals(listOf(listOf(EventType.OnClick, 1), listOf(EventType.OnMute, null)), animationSaw)
        assertEquals(emptyList<String>(), ran)
    }
}
