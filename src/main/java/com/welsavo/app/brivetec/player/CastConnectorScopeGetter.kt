/*
 * Supplies a CastConnector from the Koin scope of the given callbacks on each invoke, forwarding
 * the optional qualifier and parameter producer.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.cast.CastConnector
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class CastConnectorScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<CastConnector>(0), Function0<CastConnector> {

    override fun invoke(): CastConnector {
        val kClass = CastConnector::class
        // The KClass token tells Koin which definition type to match, together with the qualifier.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
