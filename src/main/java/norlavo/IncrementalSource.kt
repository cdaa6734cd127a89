package norlavo

/**
 * What an incremental snapshot records; value is the number written in the event data.
 */
internal enum class IncrementalSource(val value: Int) {
    Mutation(0),
    MouseMove(1),
    MouseInteraction(2),
    Scroll(3),
    ViewportResize(4),
    Input(5),
    TouchMove(6),
}
