/*
 * A null stateGroup is passed in as it is, so an override decides whether tasks with no group
 * pass.
 */
package io.bidmachine.rendering.internal.event

/**
 * Returns true to consume what it is offered: an event's parameter list (the event type first), or
 * a task's state group. Each form lets everything through unless overridden.
 */
internal interface EventInterceptor {

    fun intercept(params: List<Any?>): Boolean = false

    fun intercept(stateGroup: String?): Boolean = false
}
