package app.request

import app.network.interceptor.AdditionalParamsInterceptor
import app.platform.DeviceInfo
import app.platform.Identity
import java.util.Locale

/**
 * Application identity params.
 */
class LineTvParams(appInfoProvider: DeviceInfo, lineTvIdProvider: Identity) : AdditionalParamsInterceptor(
    object : ArrayList<Pair<String, String?>>() {
        /**
         * Values are fixed at construction.
         */
        init {
            // Unlike AppParams, appId here is the id and the label goes under welsavoAppId.
            add(Pair("appId", lineTvIdProvider.id))
            add(Pair("welsavoAppId", lineTvIdProvider.label))
            add(Pair("instance_id", appInfoProvider.osVersion))
            // Language of the device (en, zh, ...)
            add(Pair("languageId", Locale.getDefault().language))
        }
    })
