/*
 * Kinds of gesture; NONE marks that no event has been dispatched yet.
 */
package ui.touch

enum class TouchState {
    NONE, FINISHED, TOUCH, DOUBLE_TOUCH, SWIPE_VERTICAL, SWIPE_HORIZONTAL
}
