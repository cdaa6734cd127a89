// Stand-in for Google Mobile Ads (play-services-ads: the registry here does not serve its API part); ads are not rebuilt, no ad network is reached.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String)
