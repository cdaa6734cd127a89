/*
 * Resolves an AbGroupManager from the Koin scope of the given ComponentCallbacks each time it is
 * invoked, passing the qualifier and parameter producer through unchanged.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.experiment.urlpattern.AbGroupManager
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

internal class AbGroupManagerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<AbGroupManager>(0), Function0<AbGroupManager> {

    override fun invoke(): AbGroupManager {
        val kClass = AbGroupManager::class
        // A null qualifier picks the unqualified definition; with no matching definition Koin
        // throws instead of returning null.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
