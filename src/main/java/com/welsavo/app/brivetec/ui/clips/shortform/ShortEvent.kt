/*
 * Playback outcomes for a clip: start with an optional trigger, stop with seconds watched.
 */
package com.welsavo.app.brivetec.ui.clips.shortform

sealed class ShortEvent {
    data class Started(val actionTrigger: String?) : ShortEvent()
    data class Stopped(val actionTrigger: String, val watchedTimeSec: Int) : ShortEvent()
}
