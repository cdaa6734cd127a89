/*
 * Works as a function that resolves a SponsorLogoPresenter from the component's Koin scope on
 * every call, passing the optional qualifier and parameter supplier through unchanged.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.SponsorLogoPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SponsorLogoPresenter {
    override operator fun invoke(): SponsorLogoPresenter {
        // Looked up on each call rather than held, so no scope reference outlives a call through
        // this object.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<SponsorLogoPresenter>(qualifier, parameters)
    }
}
