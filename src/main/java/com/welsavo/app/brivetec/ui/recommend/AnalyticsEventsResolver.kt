/*
 * Looks up AnalyticsEvents from the Koin scope of the given component, packaged as a no-argument
 * function so the lookup runs only when invoked.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.recommend

import android.content.ComponentCallbacks
import app.tracking2.AnalyticsEvents
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AnalyticsEventsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AnalyticsEvents {
    /**
     * Resolution happens on every call; this class caches nothing, so reuse depends on the Koin
     * definition.
     */
    override operator fun invoke(): AnalyticsEvents = callbacks.getKoinScope().get(AnalyticsEvents::class, qualifier, parameters)
}
