/*
 * Resolves WatchRecordRepository from the Koin scope of the wrapped component, exposed as a
 * function so the lookup is delayed until first needed.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.recommend

import android.content.ComponentCallbacks
import app.sync.WatchRecordRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WatchRecordRepositoryResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> WatchRecordRepository {
    /**
     * Repeated calls repeat the lookup; any sharing of instances comes from Koin.
     */
    override operator fun invoke(): WatchRecordRepository = callbacks.getKoinScope().get(WatchRecordRepository::class, qualifier, parameters)
}
