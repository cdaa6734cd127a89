package norlavo

import com.google.gson.annotations.SerializedName

/**
 * Represents a text node in the DOM for session replay.
 * Contains the text content and style information.
 *
 * @property textContent The text content of the node
 */
internal class TextNodeData(
    @SerializedName("textContent")
    private var textContent: String,
    id: Int
) : NodeData(id, NodeType.Text.value) {

    /**
     * Defaults to true for every text node, since no constructor parameter sets it.
     */
    @SerializedName("isStyle")
    private var isStyle: Boolean? = true
}
