/*
 * Provides an OfflineRepository on demand by resolving it from the Koin scope linked to the
 * callbacks object, with caller-supplied qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import offline.OfflineRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class OfflineRepositoryScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<OfflineRepository>(0), Function0<OfflineRepository> {

    override fun invoke(): OfflineRepository {
        val kClass = OfflineRepository::class
        // Calling this before Koin is started, or without a matching definition, fails here.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
