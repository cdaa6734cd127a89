package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import functions.Action
import kotlin.jvm.internal.Lambda
import app.mission.repository.SyriRen
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

class SyriRenScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Action?
) : Lambda<SyriRen>(0), Action {

    /**
     * Returns whatever the SyriRen definition yields; the Koin module decides lifetime and
     * sharing, not this getter.
     */
    override fun invoke(): SyriRen {
        val kClass = SyriRen::class
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
