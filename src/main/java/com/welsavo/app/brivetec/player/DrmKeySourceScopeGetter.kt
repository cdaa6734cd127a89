/*
 * Obtains a DrmKeySource from Koin on invoke, using the scope bound to the held ComponentCallbacks
 * and the optional qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import drm.DrmKeySource
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class DrmKeySourceScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<DrmKeySource>(0), Function0<DrmKeySource> {

    override fun invoke(): DrmKeySource {
        val kClass = DrmKeySource::class
        // No null check follows, because Koin's get signals a missing definition with an
        // exception, not a null result.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
