/*
 * Immutable interstitial ad record holding an image, an action value, a start/end timestamp
 * window, line and campaign ids, and lists of impression and click URLs; every field has a
 * default.
 */
package com.welsavo.app.brivetec.entity.quavonia

import java.io.Serializable

data class QuavoNiaInterstitial(
    val actionValue: String = "",
    val mainImageUrl: String = "",
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val lineId: String = "",
    val campaign: String = "",
    val impressionUrls: List<String> = emptyList(),
    val clickUrls: List<String> = emptyList(),
) : Serializable
