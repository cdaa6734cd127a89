package app.drama.label

/**
 * The label corners of DramaLabelsLayout: only three, with no bottom-right entry.
 */
internal enum class CornerPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT
}
