package norlavo

class DocumentNode(
    id: Int,
    @lj.c_2("childNodes")
    private val childNodes: List<NodeData>,
) : NodeData(id, NodeType.Document.value) {
    /**
     * Serialized under "compatMode"; nothing in this class reassigns the default.
     */
    @lj.c_2("compatMode") private var compatMode: String = "BackCompat"
}
