/*
 * Turns a queue of traversal items into view nodes, one item per call. View snapshot holders go to
 * a view hierarchy builder, and layout modifier entries go to a Compose wireframe mapper. The
 * items each mapper returns are queued behind the rest, which gives breadth-first order.
 */
package norlavo

internal class EventProcessor(
    private val logger: Logger,
    private val viewCache: BitmapPool,
    private val webViewManager: WebViewManager,
    private val flutterViewManager: FlutterViewManager,
) {
    private val defaultMapper by lazy { DefaultFactory }
    private val incrementalMapper by lazy {
        ViewHierarchyBuilder(logger, viewCache, webViewManager, flutterViewManager)
    }
    private val metaMapper by lazy { ComposeWireframeMapper(logger, viewCache) }

    /**
     * Processes the next event in the list.
     *
     * @param events List of traversal entries to process.
     * @return The processed event.
     */
    fun processNextEvent(events: ArrayDeque<TraversalItem>): ViewNode {
        // removeFirst throws on an empty queue, so callers must check before calling.
        val (node, deferredEvents) =
            when (val event = events.removeFirst()) {
                is ViewSnapshotHolder ->
                    incrementalMapper.captureNode(
                        event,
                    )
                is LayoutModifierEntry -> metaMapper.createWireframe(event)
            }

        events.addAll(deferredEvents)

        return node
    }
}
