/*
 * Describes an element node for serialization: it passes its id and the Element node type up to
 * NodeData, and keeps tag name, attributes, children and three optional flags under fixed JSON
 * keys.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class ElementNode(
    nodeId: Int,
    tagName: String,
    attributes: Map<String, Any?> = mapOf(),
    childNodes: List<NodeData>
) :
    NodeData(
        nodeId,
        NodeType.Element.value
    ) {
    @SerializedName("tagName")
    private var tagName: String = tagName

    @SerializedName("attributes")
    private var attributes: Map<String, Any?> = attributes

    @SerializedName("childNodes")
    private val childNodes: List<NodeData> = childNodes

    @SerializedName("isSVG")
    private var isSVG: Boolean? = null

    @SerializedName("needBlock")
    private var needBlock: Boolean? = null

    @SerializedName("isCustom")
    private var isCustom: Boolean? = null

    /**
     * Gson skips static fields by default, so counter and version are not written into each node's
     * JSON.
     */
    companion object Companion {
        var counter: Int = 0
        var version: Int = 2
    }
}
