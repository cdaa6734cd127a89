// Stand-in for Google Mobile Ads (play-services-ads: the registry here does not serve its API part); ads are not rebuilt, no ad network is reached.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** Holds the ad and the views its assets are shown in. */
class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var mediaView: MediaView? = null
    var iconView: View? = null
    var nativeAd: NativeAd? = null
}
