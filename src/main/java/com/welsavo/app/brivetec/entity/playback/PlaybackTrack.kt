/*
 * One selectable quality track: a name plus pixel width and height, zero by default.
 */
package com.welsavo.app.brivetec.entity.playback

import java.io.Serializable

data class PlaybackTrack(
    val trackName: String = "",
    val width: Int = 0,
    val height: Int = 0
) : Serializable
