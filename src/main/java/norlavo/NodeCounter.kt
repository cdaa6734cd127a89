/*
 * Recursively walks a ViewNode and all its childNodes, keeping one RateLimitState per
 * viewClassName in nodeStats; nothing is counted unless logger is set and reports the DEBUG level
 * enabled.
 */
package norlavo

// Node counter for logging
internal object NodeCounter {
    var threshold = 0f

    val nodeStats = mutableMapOf<String, RateLimitState>()
    var totalCount = 0
    var maxCount = 0
    var logger: ReplayLogger? = null

    fun countNodes(node: ViewNode) {
        if (logger?.isEnabled(x5.a_2.a_3.DEBUG) != true) {
            return
        }
        val className = node.viewClassName

        // Reads the node's properties; the result is not used
        node.transientProps.javaClass
        // A first sighting only creates the entry; each repeat sighting increments its count.
        if (nodeStats.containsKey(className)) {
            val state = nodeStats[className]!!
            state.lastCheckedMillis = state.lastCheckedMillis
            state.count++
        } else {
            nodeStats[className] = RateLimitState(className)
        }
        node.childNodes.forEach {
            countNodes(it)
        }
    }
}
