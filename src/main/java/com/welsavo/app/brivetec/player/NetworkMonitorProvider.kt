/*
 * Works as a function that resolves a PurchaseController from the Koin scope of the given
 * component on every call, passing the optional qualifier and parameter supplier through.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.billing.PurchaseController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NetworkMonitorProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> PurchaseController {
    override operator fun invoke(): PurchaseController {
        // The scope is looked up on each call rather than held, so this object keeps only its
        // constructor arguments.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<PurchaseController>(qualifier, parameters)
    }
}
