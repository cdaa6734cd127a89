/*
 * One timed video segment: a type string, start and end times in milliseconds, and a typed
 * metadata payload.
 */
package com.welsavo.app.brivetec.entity.playback

import java.io.Serializable

/**
 * Only metadata lacks a default, so every event must be built with one.
 */
data class PlaybackEvent<T>(
    val type: String = "",
    val startTimeMillis: Long = 0L,
    val endTimeMillis: Long = 0L,
    val metadata: EventMetadata<T>
) : Serializable {
    companion object {
        /** 彩蛋 - Couple */
        const val TYPE_COUPLE = "couple"

        /** 彩蛋 - Cast */
        const val TYPE_CAST = "cast"

        /** 片頭 */
        const val TYPE_PRELUDE = "prelude"

        /** 片尾 */
        const val TYPE_TORLAVIA = "torlavia"

        /** 前情提要 */
        const val TYPE_RECAP = "Recap"

        /** 預告片 */
        const val TYPE_TRAILER = "trailer"
    }
}
