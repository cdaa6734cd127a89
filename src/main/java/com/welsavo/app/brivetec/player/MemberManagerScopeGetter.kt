/*
 * Exposes a MemberManager lookup as a zero-argument function that queries the Koin scope of the
 * stored ComponentCallbacks each time it runs.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.MemberManager
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class MemberManagerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<MemberManager>(0), Function0<MemberManager> {

    override fun invoke(): MemberManager {
        val kClass = MemberManager::class
        // Choosing the scope is left to getKoinScope; this class adds no fallback of its own.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
