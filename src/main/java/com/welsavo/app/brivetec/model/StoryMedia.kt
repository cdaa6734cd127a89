/*
 * One episode entry with an optional start time, a default start duration of 10000 and a
 * changeable watch status.
 */
package com.welsavo.app.brivetec.model

import java.io.Serializable

data class StoryMedia(
    val epsNumId: Int,
    val startTime: Long = NOT_ASSIGN,
    val startDurationTime: Long = 10000L,
    var watchStatus: WatchStatus = WatchStatus.UN_WATCH
) : Serializable {
    companion object {
        /**
         * Sentinel for startTime meaning no start time was given.
         */
        const val NOT_ASSIGN = -1L
    }
}
