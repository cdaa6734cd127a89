/*
 * Module-internal provider that fetches a SessionManager from the Koin scope of the given
 * callbacks each time it is called, forwarding the qualifier and parameters as given.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier
import session.SessionManager

internal class SessionManagerScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<SessionManager>(0), Function0<SessionManager> {

    override fun invoke(): SessionManager {
        val kClass = SessionManager::class
        // Any exception from Koin resolution propagates to the caller unchanged.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
