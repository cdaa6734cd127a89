package com.welsavo.player.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.media3.ui.TimeBar

/**
 * The player's time bar: Media3's DefaultTimeBar with the calls the player views make on it
 * (scrubber visibility, ad breakpoints as markers, live mode, a sliding offset, the scrubber's x
 * while dragging, the segments of a chosen option).
 */
class DefaultTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : androidx.media3.ui.DefaultTimeBar(context, attrs, defStyleAttr, attrs) {

    /**
     * Told once per drag, at its first move, where the drag previews.
     */
    interface OnScrubUpdateListener {
        fun onScrubPreview(timeBar: TimeBar, position: Long)
    }

    private val previewListeners = mutableListOf<OnScrubUpdateListener>()
    private var scrubberBarUpdateListener: ((Float) -> Unit)? = null
    private var durationMs = 0L
    private var previewed = false
    private var segments: List<LongRange> = emptyList()
    private var segmentMode = false
    private val segmentPaint = Paint().apply { color = Color.argb(160, 255, 193, 7) }

    init {
        super.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                previewed = false
                scrubberBarUpdateListener?.invoke(positionX(position))
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                if (!previewed) {
                    previewed = true
                    previewListeners.forEach { it.onScrubPreview(timeBar, position) }
                }
                scrubberBarUpdateListener?.invoke(positionX(position))
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                previewed = false
            }
        })
    }

    override fun addListener(listener: TimeBar.OnScrubListener) {
        super.addListener(listener)
        if (listener is OnScrubUpdateListener) previewListeners += listener
    }

    override fun setDuration(duration: Long) {
        durationMs = duration
        super.setDuration(duration)
    }

    /**
     * The x of a position on the bar, from the bar's left edge.
     */
    private fun positionX(position: Long): Float {
        val barWidth = width - paddingLeft - paddingRight
        if (durationMs <= 0L) return paddingLeft.toFloat()
        return paddingLeft + barWidth * position.coerceIn(0L, durationMs) / durationMs.toFloat()
    }

    /**
     * Told the scrubber's x as the bar is dragged.
     */
    fun setScrubberBarUpdateListener(listener: (Float) -> Unit) {
        scrubberBarUpdateListener = listener
    }

    fun setSegments(segments: List<LongRange>?) {
        this.segments = segments.orEmpty()
        invalidate()
    }

    /**
     * In segment mode the segments are drawn over the bar.
     */
    fun setSegmentMode(enabled: Boolean) {
        segmentMode = enabled
        invalidate()
    }

    /**
     * Marks the bar as being dragged from outside, through its activated state.
     */
    fun setOnScroll(isOnScroll: Boolean) {
        isActivated = isOnScroll
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!segmentMode || durationMs <= 0L) return
        val centerY = height / 2f
        val half = context.resources.displayMetrics.density * 2f
        segments.forEach { canvas.drawRect(positionX(it.first), centerY - half, positionX(it.last), centerY + half, segmentPaint) }
    }

    fun setScrubberVisible(isVisible: Boolean) {
        if (isVisible) showScrubber() else hideScrubber()
    }

    fun hideScrubber() {
        hideScrubber(false)
    }

    /**
     * Each breakpoint becomes a marker; those in usedBreakpoint are marked as played.
     */
    fun setBreakpoints(breakpoint: Set<Long>, usedBreakpoint: Set<Long>) {
        val times = breakpoint.sorted()
        setAdGroupTimesMs(
            times.toLongArray(),
            BooleanArray(times.size) { times[it] in usedBreakpoint },
            times.size,
        )
    }

    /**
     * A live stream has no position to scrub to, so the scrubber is hidden in live mode.
     */
    fun setLiveMode(isLive: Boolean) {
        setScrubberVisible(!isLive)
    }

    /**
     * Moves the bar sideways by offset pixels over duration milliseconds.
     */
    fun animateOffset(offset: Int, duration: Long, interpolator: Interpolator) {
        animate()
            .translationXBy(offset.toFloat())
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
    }

    /**
     * A listener of the bar's scrub gestures beside Media3's own (the series page's trailer
     * controls implement both).
     */
    interface OnScrubListener {
        fun onScrubAction(timeBar: androidx.media3.ui.TimeBar?, position: Long)
    }
}
