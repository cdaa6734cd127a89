/*
 * Fetches an AdRepository from Koin on demand, using the scope that getKoinScope yields for the
 * held ComponentCallbacks.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import ads3.AdRepository
import android.content.ComponentCallbacks
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class AdRepositoryScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<AdRepository>(0), Function0<AdRepository> {

    override fun invoke(): AdRepository {
        val kClass = AdRepository::class
        // The parameters producer is handed to Koin as a function, not invoked here; a null
        // producer means the definition receives no injected parameters.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
