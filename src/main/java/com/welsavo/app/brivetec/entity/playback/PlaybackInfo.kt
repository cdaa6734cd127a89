/*
 * Serializable player-level info holding couple data, an empty Couple by default.
 */
package com.welsavo.app.brivetec.entity.playback

import java.io.Serializable

data class PlaybackInfo(
    /** 特定角色資訊 */
    val couple: Couple = Couple()
) : Serializable
