package com.welsavo.app.brivetec.entity.channel

import java.io.Serializable
import java.util.Date

data class Banner(
    val id: Int,
    /**
     * [TYPE_DRAMA] 或 [TYPE_WEB]
     */
    val type: String,
    val landscapePosterUrl: String,
    val portraitPosterUrl: String,
    val description: String,
    val name: String,
    val isVip: Boolean,
    val areaId: Int,
    val dramaStatus: String,
    val title: String,
    val link: String,
    val iconUrl: String,
    val source: String,
    val createdAt: Date
) : PlacementItem, Serializable {
    /**
     * Both return the stored fields unchanged, with no fallback when they are empty.
     */
    fun fetchDescription(): String = description
    fun fetchLandscapePosterUrl(): String = landscapePosterUrl

    /**
     * The only values type is documented to hold; string comparison against them is exact and
     * case-sensitive.
     */
    companion object {
        const val TYPE_DRAMA = "drama"
        const val TYPE_WEB = "webPage"
    }
}
