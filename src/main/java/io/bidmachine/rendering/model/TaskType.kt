/*
 * With just two constants, a when over TaskType is exhaustive without an else branch.
 */
package io.bidmachine.rendering.model

/** RequestPermission runs before an event's other tasks; Custom is any task the renderer defines. */
enum class TaskType {
    RequestPermission,
    Custom
}
