package norlavo

/**
 * Kinds of pointer interaction; value is the number written in the event data.
 */
internal enum class MouseEventType(val value: Int) {
    MouseUp(0),
    MouseDown(1),
    Click(2),
    ContextMenu(3),
    DblClick(4),
    Focus(5),
    Blur(6),
    TouchStart(7),
    TouchMoveDeparted(8),
    TouchEnd(9),
    TouchCancel(10),
}
