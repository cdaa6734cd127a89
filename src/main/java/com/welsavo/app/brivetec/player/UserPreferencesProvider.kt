/*
 * Works as a function that resolves an AdRepository from the Koin scope of the given component on
 * each call, forwarding the optional qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import ads3.AdRepository
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UserPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AdRepository {
    override operator fun invoke(): AdRepository {
        // The scope is fetched per call and never stored, so each call repeats the lookup.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<AdRepository>(qualifier, parameters)
    }
}
