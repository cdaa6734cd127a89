/*
 * Wraps a Koin lookup of DramaRepository in a function object, resolved from the given component's
 * scope with an optional qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.recommend

import android.content.ComponentCallbacks
import app.drama4.DramaRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DramaRepositoryResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DramaRepository {
    /**
     * No result is kept here; every invocation asks the scope again.
     */
    override operator fun invoke(): DramaRepository = callbacks.getKoinScope().get(DramaRepository::class, qualifier, parameters)
}
