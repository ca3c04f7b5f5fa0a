package io.bidmachine.util

/** A click that the renderer has resolved to the URL it opens. */
data class ClickData(val x: Int, val url: String)

/** Names a value for a permission request: its text form, the x of a click for example. */
fun Any.toIdentifier(): String = toString()
