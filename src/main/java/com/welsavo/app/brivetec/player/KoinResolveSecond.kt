/*
 * Opts in to Koin's internal API so that invoke can use getKoinScope on the supplied
 * ComponentCallbacks. Each call resolves a WatchRecordRepository afresh with the stored qualifier
 * and parameters, and no result is stored here. When no definition matches, Koin's get throws
 * instead of returning null.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.sync.WatchRecordRepository

/**
 * Dedicated factory for resolving [WatchRecordRepository] instances.
 *
 * See: [KoinResolveFirst], [KoinResolveThird]
 */
class KoinResolveSecond(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<WatchRecordRepository> {

    override fun invoke() = callbacks.getKoinScope().get<WatchRecordRepository>(qualifier, parameters)

}
