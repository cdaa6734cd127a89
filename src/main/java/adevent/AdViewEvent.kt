package adevent

import android.view.View
import app.eventbus.BaseEvent

/**
 * What the player screen's ad slot shows: whether it is visible, the ad view to show, and the ad
 * breakpoints to mark on the progress bar.
 */
sealed class AdViewEvent : BaseEvent() {
    data class Visible(val isVisible: Boolean) : AdViewEvent()

    data class ViewChanged(val view: View?) : AdViewEvent()

    data class Breakpoints(val breakpoint: Set<Long>, val usedBreakpoint: Set<Long>) : AdViewEvent()
}
