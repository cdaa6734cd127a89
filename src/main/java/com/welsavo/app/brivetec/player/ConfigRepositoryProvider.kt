/*
 * Works as a function that resolves a CastConnector from the component's Koin scope on every call,
 * forwarding the optional qualifier and parameter supplier.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.cast.CastConnector
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ConfigRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CastConnector {
    override operator fun invoke(): CastConnector {
        // The opt-in above is needed because this scope lookup is marked as internal Koin API.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<CastConnector>(qualifier, parameters)
    }
}
