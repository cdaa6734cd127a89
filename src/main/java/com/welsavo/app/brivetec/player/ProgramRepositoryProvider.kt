/*
 * Works as a function that resolves a MemberManager from the Koin scope of the given component on
 * each call, forwarding the optional qualifier and parameter supplier unchanged.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.MemberManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ProgramRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MemberManager {
    override operator fun invoke(): MemberManager {
        // No scope or instance is kept here; any sharing comes from how Koin defines
        // MemberManager.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<MemberManager>(qualifier, parameters)
    }
}
