/*
 * Turns listener callbacks into typed events and runs the task parameters registered for each
 * event type. Each event, with its arguments, is handled in a coroutine launched with the
 * configured dispatcher. The animation interceptor sees it first. If that interceptor does not
 * take it, the task list registered for the type is filtered by the state-group interceptor and
 * handed to the callback processor. A RequestPermission task, when present, is handled first, and
 * its callback decides whether the remaining tasks run as they are or go through filtering again.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.model.BaseEventTaskParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.TaskType
import io.bidmachine.util.ClickData
import io.bidmachine.util.toIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.EnumMap

internal class EventDispatcher(
    override val sourceName: String,
    private val stateGroupEventInterceptor: EventInterceptor,
    private val animationEventInterceptor: EventInterceptor,
    private val callbackProcessor: TaskProcessor,
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers,
    listeners: MutableMap<EventType, List<BaseEventTaskParams>>?
) : EventListener {

    /**
     * With no map given, an empty EnumMap is used, so every lookup in dispatch finds nothing and
     * only the animation interceptor ever sees events.
     */
    private val listeners = listeners ?: EnumMap(EventType::class.java)

    override fun onClick(x: Int) {
        dispatch(
            eventType = EventType.OnClick,
            x
        )
    }

    override fun onClickResolved(clickData: ClickData) {
        dispatch(
            eventType = EventType.OnClickResolved,
            clickData
        )
    }

    override fun onThirdQuartile() {
        dispatch(EventType.OnThirdQuartile)
    }

    override fun onSkip() {
        dispatch(EventType.OnSkip)
    }

    override fun onBillableImpression() {
        dispatch(EventType.OnBillableImpression)
    }

    override fun onPause() {
        dispatch(EventType.OnPause)
    }

    override fun onMidpoint() {
        dispatch(EventType.OnMidpoint)
    }

    override fun onScheduled() {
        dispatch(EventType.OnScheduled)
    }

    override fun onFirstQuartile() {
        dispatch(EventType.OnFirstQuartile)
    }

    override fun onStart() {
        dispatch(EventType.OnStart)
    }

    override fun onImpression() {
        dispatch(EventType.OnImpression)
    }

    override fun onClose() {
        dispatch(EventType.OnClose)
    }

    override fun onUnMute(volumeLevel: Int?) {
        dispatch(
            eventType = EventType.OnUnMute,
            volumeLevel
        )
    }

    override fun onResume() {
        dispatch(EventType.OnResume)
    }

    override fun onMute(volumeLevel: Int?) {
        dispatch(
            eventType = EventType.OnMute,
            volumeLevel
        )
    }

    override fun onUseCustomClose(isCustomClose: Boolean) {
        dispatch(
            eventType = EventType.OnUseCustomClose,
            isCustomClose
        )
    }

    override fun onExpand() {
        dispatch(EventType.OnExpand)
    }

    override fun onCollapse() {
        dispatch(EventType.OnCollapse)
    }

    override fun onComplete() {
        dispatch(EventType.OnComplete)
    }

    /**
     * Both values are forwarded as separate params in this order, so tasks receive
     * completedPercent first and completedPercentFloat second.
     */
    override fun onProgress(completedPercent: Long, completedPercentFloat: Long) {
        dispatch(
            eventType = EventType.OnProgress,
            completedPercent,
            completedPercentFloat
        )
    }

    override fun onNavigate(url: String) {
        dispatch(
            eventType = EventType.OnNavigate,
            url
        )
    }

    /**
     * Returns at once; interception and task processing happen later in the launched coroutine, so
     * callers cannot rely on tasks having run when this returns.
     */
    fun dispatch(
        eventType: EventType,
        vararg params: Any?
    ) {
        coroutineScope.launch(coroutineDispatchers.dispatcher) {
            // The interceptor gets the event type followed by the params, e.g. onProgress(50, 50)
            // gives [OnProgress, 50, 50]; the capacity of size + 1 fits exactly.
            val allParams = ArrayList<Any?>(params.size + 1).apply {
                add(eventType)
                addAll(params)
            }
            // A true result drops the event entirely, so no registered task runs for it.
            if (animationEventInterceptor.intercept(allParams)) {
                return@launch
            }
            val taskParamsList = listeners[eventType]
            if (taskParamsList != null) {
                processAndDispatch(taskParamsList, eventType, *params)
            }
        }
    }

    private fun processAndDispatch(
        taskParamsList: List<BaseEventTaskParams>,
        eventType: EventType,
        vararg params: Any?
    ) {
        // Tasks whose stateGroup the interceptor claims are dropped; the mutable copy lets the
        // permission task be removed without changing the registered list.
        val filtered = taskParamsList
            .filter { !stateGroupEventInterceptor.intercept(it.stateGroup) }
            .toMutableList()
        // A permission request runs first; the remaining tasks continue through the callback
        val permissionTask = filtered.firstOrNull { it.taskType == TaskType.RequestPermission }
        // Only the first RequestPermission task is pulled out; any later ones stay in the list
        // passed along. Its identifier comes from the first param through toIdentifier, or is null
        // when the event has no params, e.g. onClick(120) uses 120.
        if (permissionTask != null) {
            filtered.remove(permissionTask)
            callbackProcessor.processPermission(
                permissionTask,
                eventType,
                params.firstOrNull()?.toIdentifier(),
                filtered,
                TaskListCallback(eventType, filtered, params)
            )
        } else {
            // Without a permission task, each remaining task goes to process in list order.
            notifyCallbacks(filtered, eventType, *params)
        }
    }

    private fun notifyCallbacks(
        list: List<BaseEventTaskParams>,
        eventType: EventType,
        vararg params: Any?
    ) {
        list.forEach {
            callbackProcessor.process(eventType, it, *params)
        }
    }

    /**
     * Keeps the event and the list without the permission task, so the processor can continue the
     * flow once the permission result is known.
     */
    private inner class TaskListCallback(
        private val eventType: EventType,
        private val baseEventTaskParamsList: List<BaseEventTaskParams>,
        private val params: Array<out Any?>
    ) : (List<BaseEventTaskParams>?) -> Unit {

        override fun invoke(taskParamsList: List<BaseEventTaskParams>?) {
            // A non-null list goes through processAndDispatch again, so it is filtered anew and
            // may hold another permission request; null runs the captured list unchanged.
            if (taskParamsList != null) {
                processAndDispatch(taskParamsList, eventType, *params)
            } else {
                notifyCallbacks(baseEventTaskParamsList, eventType, *params)
            }
        }
    }
}
