package app.request

import app.network.interceptor.AdditionalParamsInterceptor
import app.platform.DeviceInfo
import app.platform.Identity
import app.region.RegionProvider
import java.util.Locale

/**
 * App params (application identity and information).
 */
class AppParams(appInfoProvider: DeviceInfo, lineTvIdProvider: Identity) :
    AdditionalParamsInterceptor(object : ArrayList<Pair<String, String?>>() {
        /**
         * Every value is read once, at construction, so later locale or region changes are not
         * reflected.
         */
        init {
            // appId and app_id both carry the label.
            add(Pair("appId", lineTvIdProvider.label))
            add(Pair("app_id", lineTvIdProvider.label))
            // Here the id goes under chocomemberAppId, not appId.
            add(Pair("chocomemberAppId", lineTvIdProvider.id))
            add(Pair("instance_id", appInfoProvider.osVersion))
            // Same value as instance_id
            add(Pair("installationId", appInfoProvider.osVersion))
            // Language of the device (en, zh, ...)
            add(Pair("languageId", Locale.getDefault().language))
            add(Pair("version", appInfoProvider.deviceId))
            // Country code of the region, TW when unknown
            add(Pair("countryCode", RegionProvider.getInstance().getIpLocation()?.countryCode ?: "TW"))
        }
    })
