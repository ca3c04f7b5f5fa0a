/*
 * One constant for each EventListener method, in the same order; ordinals follow declaration
 * order, so inserting a constant shifts the ordinals of those after it.
 */
package io.bidmachine.rendering.model

enum class EventType {
    OnClick,
    OnClickResolved,
    OnThirdQuartile,
    OnSkip,
    OnBillableImpression,
    OnPause,
    OnMidpoint,
    OnScheduled,
    OnFirstQuartile,
    OnStart,
    OnImpression,
    OnClose,
    OnUnMute,
    OnResume,
    OnMute,
    OnUseCustomClose,
    OnExpand,
    OnCollapse,
    OnComplete,
    OnProgress,
    OnNavigate
}
