/*
 * Resolves a PurchaseService from Koin whenever invoked, reading the scope through getKoinScope on
 * the stored ComponentCallbacks.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier
import purchase2.PurchaseService

class PurchaseServiceScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<PurchaseService>(0), Function0<PurchaseService> {

    override fun invoke(): PurchaseService {
        val kClass = PurchaseService::class
        // The qualifier selects among several PurchaseService definitions; null means the one
        // declared without a qualifier.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
