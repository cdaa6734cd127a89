package app.request

import app.network.interceptor.AdditionalParamsInterceptor
import app.platform.DeviceInfoProvider

/**
 * Platform params.
 *    A. Device.
 *    B. OS with OS version.
 */
class DeviceParams(deviceInfoProvider: DeviceInfoProvider) : AdditionalParamsInterceptor(object : ArrayList<Pair<String, String?>>() {
    init {
        add(Pair("device", deviceInfoProvider.device))
        // The two parts are joined with an underscore, e.g. "android" and "13" give "android_13".
        add(Pair("os", "${deviceInfoProvider.os}_${deviceInfoProvider.osVersion}"))
    }
})
