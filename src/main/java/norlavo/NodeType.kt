package norlavo

/**
 * Node types of the recorded document; value is the number written in the event data.
 */
enum class NodeType(val value: Int) {
    Document(0),
    DocumentType(1),
    Element(2),
    Text(3),
    CDATA(4),
    Comment(5),
}
