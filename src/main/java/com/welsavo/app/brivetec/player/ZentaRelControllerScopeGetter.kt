package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.ZentaRelController
import functions.Action
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

class ZentaRelControllerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Action?
) : Lambda<ZentaRelController>(0), Action {

    /**
     * Nothing is cached: each invoke repeats the ZentaRelController lookup, so holding the
     * getter does not hold the instance.
     */
    override fun invoke(): ZentaRelController {
        val kClass = ZentaRelController::class
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
