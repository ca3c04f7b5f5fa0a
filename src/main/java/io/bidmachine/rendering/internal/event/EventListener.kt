/*
 * Has one method for each EventType constant, in the same order, so each renderer event maps to
 * one call.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.util.ClickData

/**
 * The creative's events, as the renderer reports them; sourceName names the creative part that
 * raises them.
 */
internal interface EventListener {

    val sourceName: String

    fun onClick(x: Int)

    fun onClickResolved(clickData: ClickData)

    fun onThirdQuartile()

    fun onSkip()

    fun onBillableImpression()

    fun onPause()

    fun onMidpoint()

    fun onScheduled()

    fun onFirstQuartile()

    fun onStart()

    fun onImpression()

    fun onClose()

    /**
     * volumeLevel is nullable, so a mute or unmute may carry no level.
     */
    fun onUnMute(volumeLevel: Int?)

    fun onResume()

    fun onMute(volumeLevel: Int?)

    fun onUseCustomClose(isCustomClose: Boolean)

    fun onExpand()

    fun onCollapse()

    fun onComplete()

    fun onProgress(completedPercent: Long, completedPercentFloat: Long)

    /**
     * url has a non-null type, so every navigation names a target.
     */
    fun onNavigate(url: String)
}
