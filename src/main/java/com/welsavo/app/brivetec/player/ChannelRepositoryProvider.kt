/*
 * Works as a function that resolves an AppStateObserver from the Koin scope of the given component
 * each time it is called, forwarding the optional qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.AppStateObserver
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChannelRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AppStateObserver {
    override operator fun invoke(): AppStateObserver {
        // Fetched per call and never stored, so whether callers share one instance depends only on
        // how Koin defines the type.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<AppStateObserver>(qualifier, parameters)
    }
}
