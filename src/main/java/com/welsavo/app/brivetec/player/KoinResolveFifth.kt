/*
 * Opts in to Koin's internal API because invoke uses getKoinScope to reach the scope tied to the
 * given ComponentCallbacks. Each invoke performs a fresh lookup of Preferences with the stored
 * qualifier and parameters, and nothing is cached here. If no definition matches, Koin's get
 * throws rather than returning null.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.settings.preference.Preferences

/**
 * Dedicated factory for resolving [Preferences] instances.
 *
 * See: [KoinResolveFirst], [KoinResolveSecond]
 */
class KoinResolveFifth(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Preferences> {

    override fun invoke() = callbacks.getKoinScope().get<Preferences>(qualifier, parameters)

}
