// Stand-in for Google Mobile Ads (play-services-ads: the registry here does not serve its API part); ads are not rebuilt, no ad network is reached.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd

/**
 * No ad network is reached: every request ends, on the main thread, in a load failure with no ad
 * to show.
 */
class AdLoader private constructor(private val adListener: AdListener?) {

    fun loadAd(request: AdManagerAdRequest) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(LoadAdError(ERROR_CODE_NO_FILL, "No ad to show."))
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build(): AdLoader = AdLoader(adListener)
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
