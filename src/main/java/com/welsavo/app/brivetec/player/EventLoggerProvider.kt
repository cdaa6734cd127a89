/*
 * Works as an internal function object that resolves a SessionManager from the component's Koin
 * scope on each call, with the optional qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import session.SessionManager

internal class EventLoggerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SessionManager {
    override operator fun invoke(): SessionManager {
        // No result is cached here, so each call repeats both the scope lookup and the resolution.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<SessionManager>(qualifier, parameters)
    }
}
