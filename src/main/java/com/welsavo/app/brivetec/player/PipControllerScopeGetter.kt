/*
 * Defers getting a PipController until invoke, then takes it from the Koin scope of the held
 * ComponentCallbacks using the stored qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.PipController
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class PipControllerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<PipController>(0), Function0<PipController> {

    override fun invoke(): PipController {
        val kClass = PipController::class
        // Each invocation is an independent lookup, so the caller decides how often to resolve.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
