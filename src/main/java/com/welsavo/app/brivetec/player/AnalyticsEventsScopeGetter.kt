/*
 * Wraps one Koin lookup of AnalyticsEvents as a zero-arity function, so the instance is resolved
 * only when invoke runs, from the scope of the given callbacks.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import kotlin.Function0
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import app.tracking2.AnalyticsEvents

class AnalyticsEventsScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<AnalyticsEvents>(0), Function0<AnalyticsEvents> {

    override fun invoke(): AnalyticsEvents {
        val kClass = AnalyticsEvents::class
        // Qualifier and parameters come straight from the constructor, with no defaults applied
        // here.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
