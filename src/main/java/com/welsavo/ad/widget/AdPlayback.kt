package com.welsavo.ad.widget

/**
 * The view that plays an interactive media ad; the ad state holds the one in use.
 */
interface AdPlayback {
    fun isReady(): Boolean
    fun pause()
    fun resume()
}
