/*
 * Ad metadata whose two colour strings stay private and are read only through getters that check
 * them against the hex colour pattern and return a fixed fallback colour when that check fails.
 */
package com.welsavo.app.brivetec.entity.quavonia

import app.support.matchesHexColor
import java.io.Serializable

data class QuavoNiaMetadata(
    val title: String = "",
    val subtitle: String = "",
    private val backgroundColor: String = "",
    private val textColor: String = "",
    val types: List<String> = listOf(),
    val mainImageUrl: String = "",
) : Serializable {
    /**
     * The check runs on every read, so an empty or malformed value such as "red" returns the
     * fallback instead of reaching the caller.
     */
    val backgroundColorString: String
        get() = if (matchesHexColor(backgroundColor)) backgroundColor else "#FF000000"

    val textColorString: String
        get() = if (matchesHexColor(textColor)) textColor else "#FFFFFFFF"
}
