package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.PipController
import functions.Action
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

class PipControllerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Action?
) : Lambda<PipController>(0), Action {

    /**
     * Whether PipController is shared or rebuilt depends on its Koin definition; this getter only
     * forwards the lookup.
     */
    override fun invoke(): PipController {
        val kClass = PipController::class
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
