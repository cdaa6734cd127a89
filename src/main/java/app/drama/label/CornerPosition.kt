package app.drama.label

/**
 * Private to this file, and it has only three corners, with no bottom-right entry.
 */
private enum class CornerPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT
}
