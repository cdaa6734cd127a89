package norlavo

/**
 * A view still to visit, with the node of its parent.
 */
internal interface ViewSnapshot : SnapshotNode {
    val nodeData: ViewNode?
}
