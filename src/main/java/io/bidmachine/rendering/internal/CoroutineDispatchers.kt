package io.bidmachine.rendering.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher that event processing runs on. */
internal class CoroutineDispatchers(val dispatcher: CoroutineDispatcher = Dispatchers.Default)
