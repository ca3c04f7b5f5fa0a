/*
 * Open so that renderer tasks can add fields; toString gives, for example,
 * Custom(stateGroup=null).
 */
package io.bidmachine.rendering.model

/** A task bound to an event; a task whose stateGroup is intercepted does not run. */
open class BaseEventTaskParams(val taskType: TaskType, val stateGroup: String? = null) {

    override fun toString() = "$taskType(stateGroup=$stateGroup)"
}
