/*
 * Resolves a CastConnectionChecker through Koin, reading the scope from the ComponentCallbacks at
 * call time, so a provider built early still resolves against the scope present when it is
 * invoked.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.CastConnectionChecker
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class CastConnectionCheckerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<CastConnectionChecker>(0), Function0<CastConnectionChecker> {

    override fun invoke(): CastConnectionChecker {
        val kClass = CastConnectionChecker::class
        // A failed resolution surfaces as a Koin exception from this call, not at construction.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
