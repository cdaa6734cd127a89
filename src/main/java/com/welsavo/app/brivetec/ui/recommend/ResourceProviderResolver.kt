/*
 * Fetches ResourceProvider from the Koin scope attached to the given component, deferred until the
 * function is invoked, with the stored qualifier and parameters passed along.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.recommend

import android.content.ComponentCallbacks
import app.platform.ResourceProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ResourceProviderResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ResourceProvider {
    /**
     * Every invocation repeats the lookup; this class stores no resolved instance.
     */
    override operator fun invoke(): ResourceProvider = callbacks.getKoinScope().get(ResourceProvider::class, qualifier, parameters)
}
