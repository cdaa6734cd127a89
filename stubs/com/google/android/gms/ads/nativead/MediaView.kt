// Stand-in for Google Mobile Ads (play-services-ads: the registry here does not serve its API part); ads are not rebuilt, no ad network is reached.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

class MediaView(context: Context) : FrameLayout(context) {
    private var scaleType: ImageView.ScaleType? = null
    private var content: MediaContent? = null

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
    }

    fun setMediaContent(content: MediaContent) {
        this.content = content
    }
}
