/*
 * Resolves a DramaRepository from the Koin scope of the supplied callbacks when invoked, so the
 * dependency can be declared before Koin has to produce it.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.drama4.DramaRepository
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class DramaRepositoryScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<DramaRepository>(0), Function0<DramaRepository> {

    override fun invoke(): DramaRepository {
        val kClass = DramaRepository::class
        // A named qualifier must match the one used when the definition was declared.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
