package norlavo

import com.amplitude.android.internal.embedded.EmbeddedEvent
import com.amplitude.k0_2
import com.amplitude.l0_2
import com.amplitude.m0_2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Remaps node and style IDs of embedded events to fresh IDs from IdGenerator and rebases their
 * timestamps, so the embedded recording can be attached under the node [parentId].
 */
internal class SnapshotTransformer(
    /** ID of the host node that the wrapped full snapshot is attached to. */
    private val parentId: Int,
) {
    /** Offset subtracted from incoming timestamps; set when a full snapshot arrives. */
    private var timeOffset: Long = 0L

    /** Original node ID → remapped ID. */
    val idMap = mutableMapOf<Int, Int>()

    /** Original style ID → remapped style ID. */
    val styleIdMap = mutableMapOf<Int, Int>()

    /**
     * Stays -1 until the first full snapshot. After that it holds the root node's ID after
     * remapping, because registerIds runs before the ID is read.
     */
    var rootId: Int = -1

    /**
     * Incremental snapshots are transformed only while this is true, and every full snapshot sets
     * it back to true.
     */
    var ready = false

    private val gson: Gson = GsonBuilder().f().create()

    /** Creation time in milliseconds; used as the timestamp of the wrapped full snapshot. */
    var startTime: Long = System.currentTimeMillis()

    /**
     * Transforms an incoming embedded event.
     *
     * A full snapshot resets the ID mappings and is wrapped in a mutation that attaches it to
     * [parentId]. Incremental snapshots get their node IDs remapped and their timestamp rebased.
     * Dropped sources, incremental snapshots while not ready and all other event types fail.
     *
     * @param event the incoming event
     * @return [Result] carrying the resulting [RREvent] or the failure
     */
    fun transform(event: EmbeddedEvent): Result<RREvent> {
        // Reset the ID mappings when we get a full snapshot
        if (event.type == RRWebEventType.FullSnapshot.id) {
            // Clearing both maps means later references to IDs from an earlier snapshot get new
            // replacements instead of reusing the old ones.
            idMap.clear()
            styleIdMap.clear()
            val originalNode = event.data.getAsJsonObject("node")
            registerIds(originalNode)

            rootId = originalNode.get("id").asInt
            // Nodes that already carry a rootId keep it, and that rootId was already remapped by
            // registerIds.
            setRootIdRecursive(originalNode, rootId)

            // Wrap the full snapshot in a mutation to attach to the parent node
            val iframeAdd =
                JsonObject().apply {
                    addProperty("parentId", parentId)
                    add("node", originalNode)
                }

            val adds =
                JsonArray().apply {
                    add(iframeAdd)
                }

            val mutationData =
                JsonObject().apply {
                    addProperty("source", IncrementalSource.Mutation.id)
                    add("adds", adds)
                    add("removes", JsonArray())
                    add("texts", JsonArray())
                    add("attributes", JsonArray())
                    addProperty("isAttachIframe", true)
                }

            // Example: a full snapshot at 5000 with startTime 1000 gives an offset of 4000. A
            // later event at 5250 then becomes 1250, which is 250 ms after the wrapper.
            timeOffset = event.timestamp - startTime
            val wrapperEvent =
                RREvent(
                    type = RRWebEventType.IncrementalSnapshot.id,
                    timestamp = startTime, // Anchor to its start time
                    data = mutationData,
                    screenId = -1,
                )
            ready = true
            return Result.success(wrapperEvent)
        }

        if (ready && event.type == RRWebEventType.IncrementalSnapshot.id) {
            val sourceId = event.data.get("source").asInt
            val source = IncrementalSource.fromId(sourceId)

            // Rebase the timestamp without mutating the incoming event
            val normalized = RREvent(event.type, event.timestamp - timeOffset, event.data, -1L)

            val result: RREvent? =
                when (source) {
                    IncrementalSource.Mutation -> {
                        val adds = normalized.data.getAsJsonArray("adds")
                        val removes = normalized.data.getAsJsonArray("removes")
                        val attributes = normalized.data.getAsJsonArray("attributes")
                        val texts = normalized.data.getAsJsonArray("texts")

                        for (change in adds) {
                            // Reference fields are remapped before the added node is registered. A
                            // parentId seen for the first time here gets a new ID, and later
                            // registrations reuse it.
                            remapIds(change.asJsonObject, listOf("parentId", "nextId", "previousId"), idMap)
                            // Register the nodes attached by this mutation
                            val addedNode = change.asJsonObject.get("node").asJsonObject
                            // Registering the added subtree lets later events that refer to these
                            // nodes resolve to the same remapped IDs.
                            registerIds(addedNode)
                            setRootIdRecursive(addedNode, rootId)
                        }
                        for (change in removes) {
                            remapIds(change.asJsonObject, listOf("parentId", "id"), idMap)
                        }
                        for (change in attributes) {
                            remapIds(change.asJsonObject, listOf("id"), idMap)
                        }
                        for (change in texts) {
                            remapIds(change.asJsonObject, listOf("id"), idMap)
                        }
                        normalized
                    }

                    IncrementalSource.MouseMove, IncrementalSource.TouchMove, IncrementalSource.Drag -> {
                        val positions = normalized.data.getAsJsonArray("positions")
                        for (pos in positions) {
                            remapIds(pos.asJsonObject, listOf("id"), idMap)
                        }
                        normalized
                    }

                    // Viewport resizes are dropped, so a null result becomes a k0_2 failure below.
                    IncrementalSource.ViewportResize -> null

                    IncrementalSource.MouseInteraction,
                    IncrementalSource.Scroll,
                    IncrementalSource.InputValue,
                    IncrementalSource.MediaInteraction,
                    IncrementalSource.CanvasMutation,
                    -> {
                        remapIds(normalized.data, listOf("id"), idMap)
                        normalized
                    }

                    IncrementalSource.StyleSheetRule, IncrementalSource.StyleDeclaration -> {
                        normalized.data.apply {
                            remapIds(this, listOf("id"), idMap)
                            // Style IDs use their own map, so they never share replacements with
                            // node IDs.
                            remapIds(this, listOf("styleId"), styleIdMap)
                        }
                        normalized
                    }

                    IncrementalSource.Font -> {
                        // Only the timestamp is rebased here, and no fields are remapped.
                        normalized
                    }

                    IncrementalSource.SelectionChange -> {
                        for (range in normalized.data.getAsJsonArray("ranges")) {
                            // Each range's start and end fields are node IDs.
                            remapIds(range.asJsonObject, listOf("start", "end"), idMap)
                        }
                        normalized
                    }

                    else -> {
                        normalized
                    }
                }

            if (result == null) {
                return Result.failure(k0_2())
            }
            return Result.success(result)
        }

        // This is reached only for incremental snapshots that arrive while ready is false.
        if (event.type == RRWebEventType.IncrementalSnapshot.id) {
            return Result.failure(l0_2())
        }
        return Result.failure(m0_2("Unsupported event type: ${event.type}"))
    }

    /**
     * Walks childNodes depth-first, and any existing rootId is remapped through the same map as
     * node IDs.
     */
    private fun registerIds(node: JsonObject) {
        remapIds(node, listOf("id", "rootId"), idMap)
        val children = node.getAsJsonArray("childNodes")
        if (children != null) {
            for (i in 0 until children.size()) {
                registerIds(children.get(i).asJsonObject)
            }
        }
    }

    companion object {
        /**
         * Set rootId on all non-document nodes in the subtree that don't already have one.
         */
        private fun setRootIdRecursive(
            node: JsonObject,
            rootId: Int,
        ) {
            // Document nodes and nodes without a type get no rootId, but the walk still descends
            // into their children.
            if (node.has("type") &&
                node.get("type").asInt != NodeType.Document.id &&
                !node.has("rootId")
            ) {
                node.addProperty("rootId", rootId)
            }
            val children = node.get("childNodes")
            if (children is JsonArray) {
                for (i in 0 until children.size()) {
                    setRootIdRecursive(children.get(i).asJsonObject, rootId)
                }
            }
        }

        /**
         * Replace known ID fields inside [node] with stable remapped values.
         *
         * Fields in [idFields] are looked up in [map]. If absent, a new unique ID is generated via
         * [IdGenerator.next] and stored so that all subsequent
         * events referencing the same original ID map to the same replacement.
         *
         * @param node the [JsonObject] whose fields should be updated in place
         * @param idFields names of the fields that contain IDs to remap
         * @param map original ID → remapped ID
         */
        private fun remapIds(
            node: JsonObject,
            idFields: List<String>,
            map: MutableMap<Int, Int>,
        ) {
            idFields.forEach {
                // Fields that are absent or JSON null are left as they are and never allocate an
                // ID.
                if (!node.has(it) || node.get(it).isJsonNull) return@forEach

                // The value is converted with toInt, so a fractional ID is truncated before the
                // lookup.
                val originalId = node.get(it).asNumber.toInt()
                val id = map.getOrPut(originalId) {
                    IdGenerator.next()
                }
                node.addProperty(it, id)
            }
        }
    }
}
