package norlavo

/**
 * Event types of the recording; value is the number written in the event data.
 */
enum class RRWebEventType(val value: Int) {
    DomContentLoaded(0),
    Load(1),
    FullSnapshot(2),
    IncrementalSnapshot(3),
    Meta(4),
    Custom(5),
    Plugin(6),
}

/** The same event types, under the name the queue messages use. */
typealias EventType = RRWebEventType
