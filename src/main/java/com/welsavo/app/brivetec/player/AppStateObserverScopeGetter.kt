/*
 * Provides an AppStateObserver by asking the Koin scope of the held ComponentCallbacks for it
 * whenever invoked; this class keeps no instance of its own.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.AppStateObserver
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class AppStateObserverScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<AppStateObserver>(0), Function0<AppStateObserver> {

    override fun invoke(): AppStateObserver {
        val kClass = AppStateObserver::class
        // Whether repeated calls return the same object depends on how the definition is declared
        // in its Koin module.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
