// Stand-in for Google Mobile Ads (play-services-ads: the registry here does not serve its API part); ads are not rebuilt, no ad network is reached.
package com.google.android.gms.ads.admanager

import android.os.Bundle

/** The request's targeting and extras, kept as given. */
class AdManagerAdRequest private constructor(
    val customTargeting: Map<String, String>,
    val extras: Map<Class<*>, Bundle>,
) {

    class Builder {
        private val customTargeting = LinkedHashMap<String, String>()
        private val extras = LinkedHashMap<Class<*>, Bundle>()

        fun addCustomTargeting(key: String, value: String): Builder {
            customTargeting[key] = value
            return this
        }

        fun addCustomEventExtrasBundle(adapterClass: Class<*>, bundle: Bundle): Builder {
            extras[adapterClass] = bundle
            return this
        }

        fun addNetworkExtrasBundle(adapterClass: Class<*>, bundle: Bundle): Builder {
            extras[adapterClass] = bundle
            return this
        }

        fun build(): AdManagerAdRequest = AdManagerAdRequest(customTargeting, extras)
    }
}
