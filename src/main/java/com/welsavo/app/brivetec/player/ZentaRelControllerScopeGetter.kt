@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.ZentaRelController
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class ZentaRelControllerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<ZentaRelController>(0), Function0<ZentaRelController> {

    /**
     * Nothing is cached: each invoke repeats the ZentaRelController lookup, so holding the
     * getter does not hold the instance.
     */
    override fun invoke(): ZentaRelController {
        val kClass = ZentaRelController::class
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
