/*
 * Builds a skip message naming the node's view class.
 */
package norlavo

internal class ViewNotVisibleMessage(val node: ViewSnapshotHolder) : () -> Any? {
    override fun invoke(): Any {
        return "View is not visible. Skipping. ${node.view::class.simpleName}"
    }
}
