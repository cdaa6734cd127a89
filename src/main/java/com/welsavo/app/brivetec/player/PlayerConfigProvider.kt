/*
 * Works as a function that resolves a PurchaseService from the component's Koin scope on every
 * call, passing the optional qualifier and parameter supplier through.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import purchase2.PurchaseService

class PlayerConfigProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> PurchaseService {
    override operator fun invoke(): PurchaseService {
        // The scope is fetched per call and never stored, so repeated calls each perform a fresh
        // lookup.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<PurchaseService>(qualifier, parameters)
    }
}
