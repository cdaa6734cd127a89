/*
 * Returns a channel's genre label only when the channel id is mapped and some selected option key
 * is in the fixed key set; otherwise null.
 */
package com.welsavo.app.brivetec.ui.filter

object ChannelFilterRules {
    private val channelGenreLabels = mapOf(
        6 to "電影",
        2 to "動畫",
    )
    private val adultOptionKeys = setOf("成人", "情慾")

    fun genreForChannel(channelId: Int, selectedOptionKeys: List<String>): String? {
        val genre = channelGenreLabels[channelId] ?: return null
        return genre.takeIf { selectedOptionKeys.any { it in adultOptionKeys } }
    }
}
