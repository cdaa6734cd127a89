/*
 * Builds a full-snapshot recording event. Its data wraps the given node as the only child of a
 * document node and sets the initial offset to left 0, top 0.
 */
package norlavo

internal class FullSnapshotEvent(
    node: NodeData,
    timestamp: Long,
    delay: Long,
    compatMode: Int,
) : RREvent(
        type = EventType.FullSnapshot.value,
        timestamp = timestamp,
        data =
            mapOf(
                "node" to
                    DocumentNode(
                        childNodes = listOf(node),
                        compatMode = compatMode,
                    ),
                "initialOffset" to mapOf("left" to 0, "top" to 0),
            ),
        delay = delay,
    )
