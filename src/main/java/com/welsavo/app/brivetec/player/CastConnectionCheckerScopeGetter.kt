package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.CastConnectionChecker
import functions.Action
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

class CastConnectionCheckerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Action?
) : Lambda<CastConnectionChecker>(0), Action {

    /**
     * Takes no arguments, and the lookup inputs are fixed at construction, so each call requests
     * the same CastConnectionChecker definition.
     */
    override fun invoke(): CastConnectionChecker {
        val kClass = CastConnectionChecker::class
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
