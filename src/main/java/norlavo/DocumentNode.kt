/*
 * Describes a document node for Gson serialization, holding its child nodes and a compatMode that
 * defaults to BackCompat.
 */
package norlavo

class DocumentNode(
    id: Int,
    @com.google.gson.annotations.SerializedName("childNodes")
    private val childNodes: List<NodeData>,
) : NodeData(id, NodeType.Document.value) {
    @com.google.gson.annotations.SerializedName("compatMode") private var compatMode: String = "BackCompat"
}
