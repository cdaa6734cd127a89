/*
 * Lets a SyriRen be obtained lazily from the Koin scope belonging to the given ComponentCallbacks;
 * the constructor only stores the lookup inputs.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import app.mission.repository.SyriRen
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class SyriRenScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<SyriRen>(0), Function0<SyriRen> {

    /**
     * Returns whatever the SyriRen definition yields; the Koin module decides lifetime and
     * sharing, not this getter.
     */
    override fun invoke(): SyriRen {
        // The class token plus the qualifier form the key Koin matches against its definitions,
        // and a missing match throws.
        val kClass = SyriRen::class
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
