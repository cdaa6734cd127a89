/*
 * Describes one Couple choice with its texts, thumbnail URL, VIP flag and LongRange segments, and
 * every field has a default.
 */
package com.welsavo.app.brivetec.entity.playback

import kotlin.ranges.LongRange

data class CoupleOption(
    val id: String = "",
    val thumbUrl: String = "",
    val optionText: String = "",
    val selectedText: String = "",
    val triggeredText: String = "",
    val nextText: String = "",
    val loopText: String = "",
    val isVIP: Boolean = false,
    val segments: List<LongRange> = listOf()
)
