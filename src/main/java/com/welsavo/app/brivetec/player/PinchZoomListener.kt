/*
 * Turns a pinch gesture into a resize mode for the video frame. Each gesture restarts the running
 * product of scale steps at 1 and resets the activity's zoom state. Only the final product decides
 * the mode once the fingers lift.
 */
package com.welsavo.app.brivetec.player

import android.view.ScaleGestureDetector
import androidx.media3.ui.AspectRatioFrameLayout

internal class PinchZoomListener(
    private val activity: TheaterOfficialActivity
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    private var scaleFactor = 1F

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Steps multiply, so a step of 1.1 followed by one of 1.0 leaves a product of 1.1.
        scaleFactor *= detector.scaleFactor
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        scaleFactor = 1F
        activity.zoomState.reset()
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val theaterAspectRatioContainer = activity.binding.videoFrame
        // A product of 1.1 selects zoom and 0.9 selects fit; any product from 0.95 to 1.05 leaves
        // the current mode unchanged.
        when {
            scaleFactor > 1.05F -> theaterAspectRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            scaleFactor < 0.95F -> theaterAspectRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

}
