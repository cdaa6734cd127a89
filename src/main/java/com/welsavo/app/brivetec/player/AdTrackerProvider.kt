/*
 * Works as a function that resolves a WatchRecordRepository from the Koin scope of the given
 * component on every call, passing the optional qualifier and parameter supplier through
 * unchanged.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.sync.WatchRecordRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AdTrackerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> WatchRecordRepository {
    override operator fun invoke(): WatchRecordRepository {
        // Looked up on each call, so no scope is held by this object between calls.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<WatchRecordRepository>(qualifier, parameters)
    }
}
