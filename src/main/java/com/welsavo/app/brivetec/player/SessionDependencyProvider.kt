/*
 * Works as a function that resolves a DeviceInfoProvider from the component's Koin scope on every
 * call, passing the optional qualifier and parameter supplier through.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.platform.DeviceInfoProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SessionDependencyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DeviceInfoProvider {
    override operator fun invoke(): DeviceInfoProvider {
        // The scope is looked up on each call, so this object holds nothing beyond its constructor
        // arguments.
        val koinScope = callbacks.getKoinScope()
        return koinScope.get<DeviceInfoProvider>(qualifier, parameters)
    }
}
