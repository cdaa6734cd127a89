package com.welsavo.player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator

/**
 * The player's time bar: Media3's DefaultTimeBar with the calls the player views make on it
 * (scrubber visibility, ad breakpoints as markers, live mode, a sliding offset).
 */
class DefaultTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : androidx.media3.ui.DefaultTimeBar(context, attrs, defStyleAttr, attrs) {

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
