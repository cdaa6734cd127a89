package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.experiment.urlpattern.AbGroupManager
import functions.Action
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

/**
 * Looks up AbGroupManager in the component's Koin scope on every invoke and keeps no reference
 * between calls.
 */
class AbGroupManagerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Action?
) : Lambda<AbGroupManager>(0), Action {

    override fun invoke(): AbGroupManager {
        val kClass = AbGroupManager::class
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
