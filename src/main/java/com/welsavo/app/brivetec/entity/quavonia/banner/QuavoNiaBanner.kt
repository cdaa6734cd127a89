/*
 * Banner placement record usable wherever a PlacementItem is expected; it carries the template
 * type, destination, a start/end timestamp window, URL lists for impressions, clicks, closes and
 * previews, and nested banner metadata. Every field has a default, and the template falls back to
 * QuavoNia.Template.Unknown.
 */
package com.welsavo.app.brivetec.entity.quavonia.banner

import com.welsavo.app.brivetec.entity.channel.PlacementItem
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import java.io.Serializable

data class QuavoNiaBanner(
    val channelId: String = "",
    val lineId: String = "",
    val templateType: QuavoNia.Template = QuavoNia.Template.Unknown,
    val campaignTitle: String = "",
    val destinationUrl: String = "",
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val impressionUrls: List<String> = listOf(),
    val clickUrls: List<String> = listOf(),
    val closeUrls: List<String> = listOf(),
    val previewUrls: List<String> = listOf(),
    val metadata: QuavoNiaBannerMetadata = QuavoNiaBannerMetadata(),
) : PlacementItem, Serializable {
    /**
     * Fixed type labels stored as exact text, so any comparison against them must match the
     * characters precisely.
     */
    companion object {
        const val TYPE_EXTERNAL_CLIENT_AD = "外廣"
        const val TYPE_INTERNAL_DRAMA_PROMOTION = "內廣"
        const val TYPE_NATIVE_AD = "原生廣告"
    }
}
