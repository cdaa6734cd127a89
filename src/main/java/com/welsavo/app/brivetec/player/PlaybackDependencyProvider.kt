/*
 * Works as a function that resolves a Tracker from the component's Koin scope each time it is
 * called, forwarding the optional qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.platform.Tracker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlaybackDependencyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Tracker {
    override operator fun invoke(): Tracker {
        val koinScope = callbacks.getKoinScope()
        // A null qualifier selects the unnamed definition, and a null supplier passes no
        // parameters.
        return koinScope.get<Tracker>(qualifier, parameters)
    }
}
