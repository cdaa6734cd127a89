package norlavo

/**
 * Represents a mouse interaction event in a session replay.
 *
 * @param mouseInteractionData Mouse interaction details and context
 * @param timestamp Event timestamp in milliseconds
 */
internal class MouseInteractionEvent(
    mouseInteractionData: MouseInteractionData,
    timestamp: Long,
    sequenceId: Long
) : EventData(RRWebEventType.IncrementalSnapshot.value, timestamp, mouseInteractionData, sequenceId)
