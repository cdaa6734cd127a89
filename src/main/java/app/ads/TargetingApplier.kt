/*
 * Copies each key-value pair from a KeywordsProvider into an Ad Manager request builder as custom
 * targeting. Null keywords leave the builder untouched, and the same builder is returned either
 * way.
 */
package app.ads

import ad.state.KeywordsProvider
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class TargetingApplier {

    companion object {
        fun applyKeywords(requestBuilder: AdManagerAdRequest.Builder, parameter: KeywordsProvider): AdManagerAdRequest.Builder {
            val keywords = parameter.keywords ?: return requestBuilder
            keywords.forEach { k -> requestBuilder.addCustomTargeting(k.key, k.value) }
            return requestBuilder
        }
    }
}
