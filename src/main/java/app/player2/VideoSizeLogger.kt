/*
 * Logs every video size change, then reports orientation and display aspect ratio to a callback,
 * but only when both dimensions are non-zero.
 */
package app.player2

import android.util.Log
import androidx.media3.common.VideoSize

class VideoSizeLogger {

    companion object {
        private val TAG = VideoSizeLogger::class.java.simpleName

        val tag: String
            get() = TAG

        fun logVideoSizeChange(
            videoSize: VideoSize,
            videoSizeCallback: (isLandscape: Boolean, videoAspectRatio: Float) -> Unit
        ) {
            Log.i(
                tag,
                " 畫質改變 , height : ${videoSize.height} , width : ${videoSize.width} "
            )

            val videoHeight = videoSize.height
            val videoWidth = videoSize.width
            if (videoHeight != 0 && (videoWidth != 0)) {
                // The ratio counts non-square pixels: 1920 by 1080 with a pixel ratio of 1.0 gives
                // about 1.78. Square video is not reported as landscape.
                val videoAspectRatio =
                    (videoWidth * videoSize.pixelWidthHeightRatio).div(videoHeight)
                videoSizeCallback(videoHeight < videoWidth, videoAspectRatio)
            }
        }
    }

}
