/*
 * Resolves a CastConnectionChecker from the component's Koin scope on demand, passing the optional
 * qualifier and parameters straight through to Koin.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.recommend

import android.content.ComponentCallbacks
import app.brivetec.player.CastConnectionChecker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CastConnectionCheckerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CastConnectionChecker {
    /**
     * The parameters lambda is handed over uninvoked; Koin decides whether to call it during
     * resolution.
     */
    override operator fun invoke(): CastConnectionChecker = callbacks.getKoinScope().get(CastConnectionChecker::class, qualifier, parameters)
}
