/*
 * An rrweb Meta event whose data map carries the href, width and height.
 */
package norlavo

internal class MetaEvent(
    width: Int, height: Int, timestamp: Long,
    href: String, sequenceId: Long
) : RrwebEvent(
    type = RRWebEventType.Meta.value,
    timestamp = timestamp,
    data = mapOf(
        "href" to href,
        "width" to width,
        "height" to height,
    ),
    sequenceId = sequenceId
)
