// Stand-in for Google Mobile Ads (play-services-ads: the registry here does not serve its API part); ads are not rebuilt, no ad network is reached.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.net.Uri

/** A loaded native ad's assets; the stand-in loader never delivers one. */
abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: Image?
    abstract val images: List<Image>
    abstract val mediaContent: MediaContent?
    abstract val adChoicesInfo: AdChoicesInfo?
    abstract val responseInfo: ResponseInfo?

    abstract fun destroy()

    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
    }

    abstract class AdChoicesInfo {
        abstract val images: List<Image>
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

interface MediaContent

class ResponseInfo(val adapterResponses: List<AdapterResponseInfo>)

class AdapterResponseInfo(val adSourceId: String)
