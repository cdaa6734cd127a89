// Stand-in for the IMA SDK's AdsManager (no registry here serves the IMA SDK); ads are not rebuilt,
// no ad network is reached. The app holds one in its ad state and starts, pauses, resumes and
// destroys it.
package com.google.ads.interactivemedia.v3.api

interface AdsManager {
    fun start()
    fun pause()
    fun resume()
    fun destroy()
}
