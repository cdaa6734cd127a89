// Stand-in for the Vpon ad SDK (no registry here serves it); ads are not rebuilt, no ad network is reached.
package com.vpon.ads

import android.content.Context

object VponMobileAds {

    /** Nothing to set up. */
    @JvmStatic
    fun initialize(context: Context) = Unit
}
