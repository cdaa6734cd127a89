package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.cast.CastConnector
import functions.Action
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

class CastConnectorScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Action?
) : Lambda<CastConnector>(0), Action {

    /**
     * The scope is read from the component on each call, so CastConnector resolves against
     * whatever scope that component exposes.
     */
    override fun invoke(): CastConnector {
        val kClass = CastConnector::class
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
