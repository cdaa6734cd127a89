/*
 * Extends the Media3 video renderer to watch frame timing, passing each overridden call through to
 * the parent. Every rendered output buffer measures how late it ran against its release time,
 * feeds the stutter check, then stamps the render time and rearms the stall thresholds. Each
 * render() loop call compares the gap since that stamp with a frame interval, derived on format
 * changes, and with escalating stall thresholds.
 */
package app.video

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import kotlin.math.ceil
import kotlin.math.floor
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.FormatHolder

@OptIn(UnstableApi::class)
class MonitoringRenderer(
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: VideoRendererEventListener?,
    allowedJoiningTimeMs: Long,
    maxDroppedFramesToCountAsSkipped: Int
) : MediaCodecVideoRenderer(
    context, codecAdapterFactory, mediaCodecSelector,
    allowedJoiningTimeMs, enableDecoderFallback,
    eventHandler, eventListener, maxDroppedFramesToCountAsSkipped
) {
    companion object

    private val tag = "MonitoringRenderer"
    /**
     * Both counters start at -1 so the first increment yields 0; they only label the log line.
     */
    private var renderCount = -1
    private var frameCount = -1
    /**
     * nanoTime stamped after each rendered frame; render() measures stall gaps from it.
     */
    private var lastRenderTimeNs = C.TIME_UNSET
    private var lastPresentationMs = C.TIME_UNSET

    /**
     * Milliseconds per frame; stays -1 until a positive frame rate is seen, which disables stall
     * checks.
     */
    private var frameIntervalMs: Long = -1
    /**
     * Start of the open small-delay window, or TIME_UNSET when none; accumulatedStutterMs holds
     * that window's summed delays.
     */
    private var stutterStartNs: Long = C.TIME_UNSET
    private var accumulatedStutterMs: Long = 0
    private var loggingEnabled = false

    /**
     * Ordered from smallest to largest delay so stalls escalate in order; the entries are
     * singletons, so their triggered flags are shared by all renderer instances.
     */
    private val STUTTER_THRESHOLDS: List<StutterThreshold> = listOf(
        StutterThreshold.Low,
        StutterThreshold.Medium,
        StutterThreshold.High
    )

    private fun isMonitoringEnabled(): Boolean {
        return false
    }

    override fun onStarted() {
        super.onStarted()
    }

    override fun onStopped() {
        super.onStopped()
    }

    override fun onDisabled() {
        super.onDisabled()
    }

    override fun onReset() {
        super.onReset()
    }

    override fun onPositionReset(
        positionUs: Long,
        joining: Boolean
    ) {
        super.onPositionReset(positionUs, joining)
    }

    override fun onInputFormatChanged(formatHolder: FormatHolder): DecoderReuseEvaluation? {
        val format = formatHolder.format
        // Example: 29.97 fps rounds up to 30, giving floor(33.33) = 33 ms. A null format or
        // non-positive rate keeps the previous interval.
        val displayFrameRate = ceil(format?.frameRate?.toDouble() ?: 0.0).toFloat()

        if (displayFrameRate > 0.0f) {
            frameIntervalMs = floor((1000 / displayFrameRate)).toLong()
        }
        return super.onInputFormatChanged(formatHolder)
    }

    @OptIn(UnstableApi::class)
    override fun renderOutputBufferV21(
        codec: MediaCodecAdapter,
        index: Int,
        presentationTimeUs: Long,
        releaseTimeNs: Long
    ) {
        this.frameCount += 1
        // Sampled before the parent releases the buffer; a positive delay means this call began
        // after the target release time.
        val currentTimeNs = System.nanoTime()
        val currentPresentationMs = presentationTimeUs / 1000
        val renderingDelayMs = (currentTimeNs - releaseTimeNs) / 1000000

        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
        if (this.isMonitoringEnabled()) {
            this.checkRenderingStutter(
                currentPresentationMs,
                releaseTimeNs,
                currentTimeNs,
                renderingDelayMs
            )
        }

        if (loggingEnabled && renderingDelayMs > 0L) {

            Log.i(
                tag,
                "renderOutputBuffer - rid: $renderCount" +
                        ", fid:${frameCount}" +
                        " , Present: ${presentationTimeUs / 1000000}s (${currentPresentationMs}ms), Release: ${releaseTimeNs / 1000000000}s (${releaseTimeNs / 1000000}ms), Current: ${currentTimeNs / 1000000000}s (${currentTimeNs / 1000000}ms), TimeDiff: ${renderingDelayMs}ms"
            )
        }

        lastRenderTimeNs = System.nanoTime()
        lastPresentationMs = currentPresentationMs

        // A rendered frame ends any stall, so every threshold can be reported again in the next
        // stall.
        StutterThreshold.resetAll(STUTTER_THRESHOLDS)
    }

    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
        this.renderCount += 1
        val currentTimeNs = System.nanoTime()
        if (this.isMonitoringEnabled()) {
            this.checkRenderingStall(currentTimeNs, (currentTimeNs - lastRenderTimeNs) / 1000000)
        }
        super.render(positionUs, elapsedRealtimeUs)
    }

    private fun checkRenderingStutter(
        presentationTimeMs: Long,
        releaseTimestampNs: Long,
        estimationTimestampNs: Long,
        renderingDelayMs: Long
    ) {

        // Larger delays are reported alone and return early, so they neither join the sum nor
        // close an open window.
        if (renderingDelayMs > 10) {
            Log.w(
                tag,
                "Rendering stutter: current frame delayed by ${renderingDelayMs}ms"
            )

            return
        }

        // Small delays restart the window at now and add to the sum, so the window can only close
        // on a later call.
        if (renderingDelayMs > 0L) {
            stutterStartNs = System.nanoTime()
            accumulatedStutterMs += renderingDelayMs
        }

        // Report small delays summed up once 500 ms have passed since the last delayed frame
        if (stutterStartNs != C.TIME_UNSET && System.nanoTime() - stutterStartNs > 500000000L) {
            // Example: frames late by 5, 6 and 4 ms sum to 15; the next frame that is not late,
            // arriving over 500 ms after the last late one, logs 15 ms. Smaller sums are dropped,
            // and the window resets either way.
            if (accumulatedStutterMs >= 15L) {
                Log.w(
                    tag,
                    "Rendering stutter: accumulated delay of ${accumulatedStutterMs}ms over recent frames"
                )
            }
            stutterStartNs = C.TIME_UNSET
            accumulatedStutterMs = 0L
        }
    }

    private fun checkRenderingStall(
        estimationTimestampNs: Long,
        frameReleasedDelay: Long
    ) {

        // Gaps within one frame interval are normal pacing. Example, 33 ms interval: a 1200 ms gap
        // marks Low on one call and Medium on the next; High waits until the gap passes 5000 ms.
        if (frameIntervalMs != -1L && frameIntervalMs < frameReleasedDelay) {
            // Only the first threshold not yet reported is marked per call
            for (threshold in STUTTER_THRESHOLDS) {
                if (!threshold.isTriggered() && frameReleasedDelay > threshold.delayMs) {

                    if (loggingEnabled) {
                        Log.w(
                            this.tag,
                            "Rendering stalled: no frame rendered for over ${threshold.delayMs}ms"
                        )
                    }

                    threshold.markTriggered()
                    break
                }
            }
        }
    }

    /**
     * Stall level with a limit in ms; its triggered flag stops a second report within one stall
     * until resetAll clears it.
     */
    sealed class StutterThreshold(val delayMs: Long) {
        private var triggered = false

        fun isTriggered() = triggered

        fun markTriggered() {
            this.triggered = true
        }

        companion object {
            fun resetAll(definitions: List<StutterThreshold>) {
                definitions.forEach { it.triggered = false }
            }
        }

        data object Low : StutterThreshold(100L)

        data object Medium : StutterThreshold(1000L)

        data object High : StutterThreshold(5000L)
    }
}
