/*
 * Turns a Koin request for DeviceInfoProvider into a Function0: the callbacks object, qualifier
 * and parameter producer are bound at construction, and resolution happens only inside invoke.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier
import app.platform.DeviceInfoProvider

class DeviceInfoProviderScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<DeviceInfoProvider>(0), Function0<DeviceInfoProvider> {

    override fun invoke(): DeviceInfoProvider {
        val kClass = DeviceInfoProvider::class
        // Each call repeats the scope and definition lookup; nothing is memoised here.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
