/*
 * A sealed set of gesture events. Each carries a TouchState, which SwipeTouchListener compares to
 * let events of the current gesture through or drop them.
 */
package ui.touch

import android.view.MotionEvent
import app.eventbus.BaseEvent

sealed class TouchDetailEvent(val state: TouchState) : BaseEvent() {

    enum class Position {
        LEFT, CENTER, RIGHT
    }

    enum class HorizontalDirection {
        RIGHT, LEFT
    }

    enum class VerticalDirection {
        UP, DOWN
    }

    object NoneEvent : TouchDetailEvent(TouchState.NONE)

    /**
     * Wraps the event that opened the gesture, so listeners learn which kind of gesture ended.
     */
    data class Finished(val lastEvent: TouchDetailEvent) :
        TouchDetailEvent(TouchState.FINISHED)

    object TouchEvent : TouchDetailEvent(TouchState.TOUCH)

    data class DoubleTouch(
        val event: MotionEvent,
        val position: Position
    ) : TouchDetailEvent(TouchState.DOUBLE_TOUCH)

    /**
     * The private direction cannot be read from outside, yet it takes part in equals and toString.
     */
    data class SwipeHorizontal(
        val event: MotionEvent,
        private val horizontalDirection: HorizontalDirection
    ) : TouchDetailEvent(TouchState.SWIPE_HORIZONTAL)

    data class SwipeVertical(
        val event: MotionEvent,
        val position: Position,
        private val verticalDirection: VerticalDirection
    ) : TouchDetailEvent(TouchState.SWIPE_VERTICAL)
}
