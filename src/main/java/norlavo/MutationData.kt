package norlavo

import com.google.gson.annotations.SerializedName

/**
 * Represents mutation changes in the DOM during a session replay.
 * Used to track additions and removals of nodes in the DOM.
 *
 * @property additions List of nodes added to the DOM
 * @property removals List of nodes that were removed from the DOM
 * @property attributes List of attribute changes for nodes in the DOM
 * @property source The source of the mutation from incremental snapshot source
 * @property texts List of text changes for nodes in the DOM
 * @property attachIframe Optional field indicating whether to attach an iframe to the node
 */
internal class MutationData(
    @SerializedName("adds") private val additions: List<NodeRecord>,
    @SerializedName("removes") private val removals: List<RemovedNodeRecord>,
    @SerializedName("attributes") private val attributes: List<EventAttributes>
) {
    /**
     * Fixed to the Mutation source, whatever the constructor receives.
     */
    @SerializedName("source")
    private val source: Int = IncrementalSource.Mutation.value

    /**
     * Always serialized as an empty list, since no constructor parameter fills it.
     */
    @SerializedName("texts")
    private val texts: List<Any> = emptyList()

    /**
     * Always null here, since nothing assigns it.
     */
    @SerializedName("isAttachIframe")
    private val attachIframe: Boolean? = null
}
