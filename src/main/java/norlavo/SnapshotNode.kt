package norlavo

/**
 * An item still to visit while walking a hierarchy.
 */
internal interface SnapshotNode
