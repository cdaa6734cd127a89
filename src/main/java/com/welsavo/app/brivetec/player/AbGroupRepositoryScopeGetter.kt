/*
 * Zero-argument function that looks up an AbGroupRepository in the Koin scope tied to the
 * callbacks object, usable wherever a Function0 provider such as a lazy initializer is expected.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import app.abtest2.AbGroupRepository
import android.content.ComponentCallbacks
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class AbGroupRepositoryScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<AbGroupRepository>(0), Function0<AbGroupRepository> {

    override fun invoke(): AbGroupRepository {
        val kClass = AbGroupRepository::class
        // The scope is fetched on every call rather than stored at construction.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
