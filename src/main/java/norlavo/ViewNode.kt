/*
 * Describes one captured view as a node in a tree, with position, size, transform, accessibility
 * text and children, and hands its id and the Element type to NodeData. addChild links each new
 * child to the previous last child through sibling ids. resolveTextContent fills textContent from
 * a pending bitmap rendering, and copy makes a childless duplicate with fresh transient
 * properties. equals and hashCode cover every field, including the whole child subtree.
 */
package norlavo

import android.graphics.Matrix

internal class ViewNode(
    var nodeId: Int,
    var viewClassName: String,
    var displayName: String? = null,
    var label: String? = null,
    var visible: Boolean = false,
    val tagName: String = "div",
    x: Int,
    y: Int,
    val opacity: Float = 0.0f,
    val width: Int,
    val height: Int,
    var scrollX: Int = 0,
    var scrollY: Int = 0,
    var matrix: Matrix? = null,
    var zIndex: Int? = null,
    var contentDescription: String? = null,
    var semanticRole: String? = null,
    val key: String? = null,
    previousSiblingId: Int? = null,
    var childNodes: MutableList<ViewNode> = mutableListOf(),
    var enabled: Boolean = false,
    var elevation: Float? = null,
    val scaleX: Float = 1.0f,
    val scaleY: Float = 1.0f,
    @Transient var textContent: String? = null,
    @Transient val transientProps: TransientProps = TransientProps(),
) : NodeData(nodeId, NodeType.Element.value) {
    val x: Int = x
    val y: Int = y
    /**
     * Mutable because addChild overwrites it with the id of the child appended before this one.
     */
    var previousSiblingId: Int? = previousSiblingId
    /**
     * Starts null and is set only when another child is appended after this node.
     */
    var nextSiblingId: Int? = null

    /**
     * Yields null when no bitmapRendering is set, which also clears any earlier textContent.
     */
    internal fun resolveTextContent(viewCache: BitmapPool, logger: Logger) {
        textContent = transientProps.bitmapRendering?.render(viewCache, logger)
    }

    internal fun addChild(node: ViewNode) {
        // With children A then B added, B.previousSiblingId becomes A's id and A.nextSiblingId
        // becomes B's id; the first child gets null as previous, replacing any value given at
        // construction.
        node.previousSiblingId = childNodes.lastOrNull()?.id
        childNodes.lastOrNull()?.let {
            it.nextSiblingId = node.id
        }
        childNodes.add(node)
    }

    val measuredHeight: Int
        get() {
            return height
        }
    val layoutWidth: Int
        get() {
            return width
        }

    /**
     * nextSiblingId is not passed on, so the copy starts with null there, and the copy holds the
     * same Matrix object rather than a clone.
     */
    internal fun copy(): ViewNode {
        // This local list shadows the childNodes property, so the copy starts with no children.
        val childNodes = mutableListOf<ViewNode>()
        return ViewNode(
            nodeId,
            viewClassName,
            displayName,
            label,
            visible,
            tagName,
            x,
            y,
            opacity,
            width,
            height,
            scrollX,
            scrollY,
            matrix,
            zIndex,
            contentDescription,
            semanticRole,
            key,
            previousSiblingId,
            childNodes,
            enabled,
            elevation,
            scaleX,
            scaleY,
            textContent,
            TransientProps()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewNode) return false
        // Float fields use compareTo, which counts NaN as equal to NaN and -0.0 as different from
        // 0.0, in line with Float.hashCode; childNodes compares every descendant recursively.
        return nodeId == other.nodeId &&
                viewClassName == other.viewClassName &&
                displayName == other.displayName &&
                label == other.label &&
                visible == other.visible &&
                tagName == other.tagName &&
                x == other.x &&
                y == other.y &&
                opacity.compareTo(other.opacity) == 0 &&
                width == other.width &&
                height == other.height &&
                scrollX == other.scrollX &&
                scrollY == other.scrollY &&
                matrix == other.matrix &&
                zIndex == other.zIndex &&
                contentDescription == other.contentDescription &&
                semanticRole == other.semanticRole &&
                key == other.key &&
                previousSiblingId == other.previousSiblingId &&
                nextSiblingId == other.nextSiblingId &&
                childNodes == other.childNodes &&
                enabled == other.enabled &&
                elevation == other.elevation &&
                scaleX.compareTo(other.scaleX) == 0 &&
                scaleY.compareTo(other.scaleY) == 0 &&
                textContent == other.textContent &&
                transientProps == other.transientProps
    }

    /**
     * Hashes the same fields as equals, with each null contributing 0, so equal nodes always hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = nodeId.hashCode()
        result = 31 * result + viewClassName.hashCode()
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + visible.hashCode()
        result = 31 * result + tagName.hashCode()
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + opacity.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + scrollX.hashCode()
        result = 31 * result + scrollY.hashCode()
        result = 31 * result + (matrix?.hashCode() ?: 0)
        // 29791 == 31 * 31 * 31
        result = 29791 * result + (zIndex?.hashCode() ?: 0)
        result = 31 * result + (contentDescription?.hashCode() ?: 0)
        result = 31 * result + (semanticRole?.hashCode() ?: 0)
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + (previousSiblingId?.hashCode() ?: 0)
        result = 31 * result + (nextSiblingId?.hashCode() ?: 0)
        // Recurses through the whole subtree, so cost grows with the number of descendants.
        result = 31 * result + childNodes.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + (elevation?.hashCode() ?: 0)
        result = 31 * result + scaleX.hashCode()
        result = 31 * result + scaleY.hashCode()
        result = 31 * result + (textContent?.hashCode() ?: 0)
        result = 31 * result + transientProps.hashCode()
        return result
    }

    /**
     * A missing displayName prints as null, e.g. "[android.widget.TextView null] [xy=0,0]
     * [wh=100x40]".
     */
    override fun toString(): String {
        return "[$viewClassName $displayName] [xy=$x,$y] [wh=${width}x$height]"
    }
}
