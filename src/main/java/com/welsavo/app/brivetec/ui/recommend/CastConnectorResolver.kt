/*
 * Produces a CastConnector from the Koin scope of the wrapped component each time it is invoked,
 * using the stored qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.recommend

import android.content.ComponentCallbacks
import app.cast.CastConnector
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CastConnectorResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CastConnector {
    /**
     * Each call performs a fresh scope lookup; nothing is held between calls.
     */
    override operator fun invoke(): CastConnector = callbacks.getKoinScope().get(CastConnector::class, qualifier, parameters)
}
