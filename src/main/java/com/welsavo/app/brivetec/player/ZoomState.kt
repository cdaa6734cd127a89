package com.welsavo.app.brivetec.player

import android.view.View

/**
 * The pinch zoom of the episode player's video frame. A pinch starts from the frame drawn at its
 * own size; its end then picks the frame's resize mode (PinchZoomListener).
 */
internal class ZoomState(private val frame: View) {
    fun reset() {
        frame.scaleX = 1F
        frame.scaleY = 1F
    }
}
