package norlavo

/**
 * Represents a DOM mutation event in a session replay.
 * Records changes to the DOM structure and attributes.
 *
 * @param mutationData DOM mutation data including added nodes, removed nodes and attribute changes
 * @param timestamp Event timestamp in milliseconds
 */
internal class MutationEvent(
    mutationData: MutationData,
    timestamp: Long,
    sequenceId: Long
) : EventData(RRWebEventType.IncrementalSnapshot.value, timestamp, mutationData, sequenceId)
