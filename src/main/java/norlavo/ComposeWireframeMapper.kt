// Reads internal Compose members (kind sets, delegates, node children, z-sorted children).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package norlavo

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.InteroperableComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.input.KeyboardType
import com.amplitude.android.sessionreplay.config.MaskLevel
import java.lang.reflect.Field

/**
 * Turns one Compose layout node into a ViewNode, attaches it to its parent and returns the entries
 * to visit next. It shares state with viewCache (node ids, privacy config, composition cache) and
 * with nodeCache (modifier hashes per layout node).
 */
internal class ComposeWireframeMapper(
    private val logger: Logger,
    private val viewCache: BitmapPool,
    private val nodeCache: NodeCache,
) {

    /**
     * Returns the built node and the work that follows it: one LayoutModifierEntry per z-sorted
     * child, a single InteropViewEntry when the node hosts an interop view, or an empty list when
     * it is blocked. Skipped nodes return WireframeResult.EMPTY and create no node, so their whole
     * subtree is dropped.
     */
    fun createWireframe(
        hierarchyNode: LayoutModifierEntry,
    ): Pair<ViewNode, List<Any>> {
        // Skip nodes that are not attached, not placed or have no size.
        // Do NOT walk their children here.
        val layoutInfo = hierarchyNode.layoutNode
        if (!layoutInfo.isAttached ||
            !layoutInfo.isPlaced ||
            layoutInfo.width <= 0 ||
            layoutInfo.height <= 0
        ) {
            return WireframeResult.EMPTY
        }
        // Ids are keyed by the layout node's identity hash, so the same node keeps its id across
        // calls while the map holds the key. A new key takes the next generated id.
        val id = viewCache.nodeIds.value.getOrPut(System.identityHashCode(layoutInfo)) {
            IdGenerator.getNextId()
        }
        val layoutInfoModifiers = layoutInfo.modifierInfo
        val parentNode = hierarchyNode.owner
        val coordinates = layoutInfo.coordinates
        val originalRect = z0.B_2.a(coordinates)

        // With modifiers, the last one's coordinates give rect; with none, or without coordinates,
        // rect falls back to originalRect. The difference originalRect.topLeft minus rect.topLeft
        // becomes the offset handed to child entries. For example, (10, 20) and (15, 30) give (-5,
        // -10).
        val rect = layoutInfoModifiers.lastOrNull()?.coordinates?.let { attributes ->
            z0.B_2.a(attributes)
        } ?: originalRect

        var glRect = rect
        if (layoutInfoModifiers.isEmpty()) {
            glRect = originalRect
        }

        // Polyfill coordinates to point to original location of the node.
        val aggregatedPositionOffset = originalRect.topLeft - rect.topLeft
        // Only glRect, shifted by this entry's size value, supplies the node's x, y, width and
        // height below. The unshifted rect still gives the composition origin.
        glRect = glRect.translate(hierarchyNode.size)

        // Collect attributes (and other info) from modifiers.
        var mode: String? = null
        // For mode, only the first MaskElement counts. For layoutId, zIndex and elevation, the
        // last modifier that writes them wins. A text field modifier's keyboard type replaces an
        // earlier semantics one, but not the other way round.
        var elevation = 0
        var zIndex = 0
        var layoutId: String? = null
        var textInput: KeyboardType? = null
        var isTextElement = false
        // Opacity starts at the parent's value and is multiplied by each graphics layer's alpha.
        // For example, a parent at 0.5 with one layer at alpha 0.8 gives 0.4.
        var opacity = parentNode.opacity
        val modifiers = layoutInfoModifiers.map { modifierEntry ->
            val modifier = modifierEntry.modifier
            val attributes = (modifier as? InspectableValue)
            // This shadows the node id. It is the modifier's hash, which the node cache compares
            // between calls.
            val id = modifier.hashCode()
            if (mode == null && modifier is MaskElement) {
                mode = modifier.mode
            }
            var modifierData: GraphicsLayerScope? = null
            if (attributes != null) {
                when (attributes.nameFallback) {
                    "layoutId" -> {
                        layoutId = attributes.valueOverride as? String
                    }

                    "graphicsLayer" -> {
                        // When the layer block is exposed as a function, it is run on a fresh
                        // scope so every value it sets is captured. Otherwise alpha and the two
                        // translations are read from the listed properties, defaulting to 1 and 0.
                        val props = attributes.inspectableElements.associateBy({ it.name }, { it.value })
                        val blockObj = props["block"]
                        if (blockObj is Function1<*, *>) {
                            modifierData = GraphicsLayerScope().apply {
                                @Suppress("UNCHECKED_CAST")
                                (blockObj as Function1<GraphicsLayerScope, Unit>).invoke(this)
                            }
                        } else {
                            modifierData = GraphicsLayerScope().apply {
                                alpha = props["alpha"] as? Float ?: 1f
                                translationX = props["translationX"] as? Float ?: 0f
                                translationY = props["translationY"] as? Float ?: 0f
                            }
                        }
                    }

                    "semantics" -> {
                        // Only fills textInput when no earlier modifier did. A configuration
                        // holding the g() property sets it to KeyboardType.i().
                        if (textInput == null) {
                            val semanticsModifier = (attributes as? SemanticsModifier)
                            val configuration = semanticsModifier?.semanticsConfiguration
                            if (configuration?.getOrNull(SemanticsProperties.g()) != null) {
                                textInput = KeyboardType.i()
                            }
                        }
                    }

                    "TextStringSimpleElement" -> {
                        isTextElement = true
                    }

                    "CoreTextFieldSemanticsModifier" -> {
                        // Sets textInput whenever ImeOptions can be read, replacing any value an
                        // earlier semantics modifier set. When they cannot be read, it only logs a
                        // warning.
                        val tfModifier = modifier as? CoreTextFieldSemanticsModifier
                        val imeOptions = tfModifier?.imeOptions
                        if (imeOptions != null) {
                            textInput = imeOptions.keyboardType
                        } else {
                            logger.warn(
                                "Unable to extract ImeOptions from CoreTextFieldSemanticsModifier",
                            )
                        }
                    }

                    "layoutInScroll", "scroll" -> {
                        // A vertical ScrollState's value goes to zIndex and a horizontal one's
                        // goes to elevation. A later scroll modifier overwrites an earlier one,
                        // and a missing state leaves both unchanged.
                        val props = attributes.inspectableElements.associateBy({ it.name }, { it.value })
                        val isVertical = props["isVertical"] as? Boolean ?: false
                        val state = props["state"] as? ScrollState
                        if (state != null) {
                            if (isVertical) {
                                zIndex = state.value
                            } else {
                                elevation = state.value
                            }
                        }
                    }
                }
            }

            if (modifierData != null) {
                opacity *= modifierData.alpha
            }
            // Entries stay in the modifier list's order, which the positional zip with the node
            // chain below relies on.
            ModifierData(modifierEntry, id, attributes, modifierData)
        }

        val label = layoutId ?: "unknown"
        // The node's own tag wins over the one inherited from its parent.
        val tagName = mode ?: parentNode.tagName
        // Only the exact tag amp-block blocks the node. Because the tag falls back to the
        // parent's, an ancestor's tag applies here unless a MaskElement on this node sets another
        // mode.
        val markedAsVisible = "amp-block" == tagName
        val interopView = (layoutInfo as? InteroperableComposeUiNode)?.getInteropView()
        val node = ViewNode(
            nodeId = id,
            label = label,
            blocked = markedAsVisible,
            x = glRect.left.toInt(),
            y = glRect.top.toInt(),
            width = (glRect.right - glRect.left).toInt(),
            height = (glRect.bottom - glRect.top).toInt(),
            elevation = elevation,
            zIndex = zIndex,
            tagName = tagName,
            parentOpacity = parentNode.opacity,
            opacity = opacity,
        )
        // The node joins its parent before the block check. A blocked node is therefore still
        // recorded with its bounds, but none of its children are visited.
        parentNode.addChild(node)
        if (node.blocked) {
            return Pair(node, emptyList())
        }

        // Nodes hosting an interop view skip hashing, masking and composition, and return only an
        // entry for that view.
        if (interopView == null) {
            val modifierHashes = modifiers.map { it.modifierHash }
            val cachedHashes = nodeCache.get(layoutInfo)
            val hashesEqual = cachedHashes == modifierHashes
            // With debug enabled, logs once at the first index where cached and new hashes differ.
            // Only cached indices are scanned: cached [1, 2] against new [1, 3] logs at index 1,
            // while an empty cache against [5] logs nothing.
            if (!hashesEqual && logger.isEnabled(x5.a_2.a_3.DEBUG)) {
                for (index in cachedHashes.indices) {
                    if (index < modifierHashes.size && cachedHashes[index] == modifierHashes[index]) {
                        continue
                    }
                    logger.debug(
                        "Modifier hash changed for node: $id, layoutInfo: $layoutInfo, modifiers: " +
                            "${layoutInfoModifiers.map { it.modifier }} ",
                    )
                    break
                }
            }
            // The cache is rewritten only on change. hashesEqual also decides below whether the
            // cached composition is rebuilt.
            if (!hashesEqual) {
                nodeCache.put(layoutInfo, modifierHashes)
            }

            // Walk the node chain of the layout node, starting at its head.
            val nodeChain = try {
                (LayoutNodeLookup.nodeChainField as Field?)?.get(layoutInfo)
            } catch (e: Throwable) {
                // Any reflection failure, including a missing field, gives a null chain. That
                // leaves no chain nodes, so no composition is attached to this node.
                null
            }
            val head = if (nodeChain != null) {
                try {
                    (NodeChainClassLookup.headField as Field?)?.get(nodeChain) as? Modifier.Node
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }
            // Follows child links from the head. The list is empty when the head could not be
            // read.
            val chainNodes = generateSequence(head) { it.child }.toList()
            var hasMatchedNodes = false
            // Pairs modifiers and chain nodes by position, stopping at the shorter list. A pair
            // with no match keeps a null node and leaves hasMatchedNodes unchanged.
            val nodesWithModifiers = modifiers.zip(chainNodes) { modifierData, chainNode ->
                val matchedNode = findSemanticsNode(chainNode)
                if (matchedNode != null) {
                    hasMatchedNodes = true
                }
                ModifierNodeEntry(modifierData, matchedNode)
            }

            // Falls back to the keyboard type inherited from the parent entry. The result is
            // passed to every child entry, so descendants inherit it as well.
            if (textInput == null) {
                textInput = hierarchyNode.keyboardType
            }
            val privacyConfig = viewCache.privacyConfig
            // The amp-unmask and amp-mask tags override the privacy level. Otherwise no level
            // masks nothing, and LIGHT masks only the four listed keyboard types and never text
            // elements. MEDIUM masks any text input that is not a text element, and CONSERVATIVE
            // masks any text input or text element.
            val masked = when (tagName) {
                "amp-unmask" -> false
                "amp-mask" -> true
                else -> when (privacyConfig.maskLevel) {
                    null -> false
                    MaskLevel.LIGHT -> textInput != null &&
                        (
                            textInput == KeyboardType.g() ||
                                textInput == KeyboardType.f() ||
                                textInput == KeyboardType.e() ||
                                textInput == KeyboardType.c()
                            ) &&
                        !isTextElement

                    MaskLevel.MEDIUM -> textInput != null && !isTextElement
                    MaskLevel.CONSERVATIVE -> textInput != null || isTextElement
                }
            }

            // A composition is attached only when at least one chain node matched. Otherwise
            // drawingHolder is left untouched.
            if (hasMatchedNodes) {
                val drawingHolder = node.drawingHolder
                val nodeId = node.nodeId
                val width = node.width
                val height = node.height
                val compositionData = CompositionData(
                    node.label,
                    width,
                    height,
                    layoutInfo.density,
                    layoutInfo.layoutDirection,
                    rect.topLeft,
                    nodesWithModifiers,
                    parentNode.opacity,
                    masked,
                )
                // Cached per node id. When width, height and modifier hashes all match, the cached
                // composition is kept and the compositionData built above goes unused. A change to
                // any of them builds and stores a new one.
                var composition = viewCache.compositionCache.get(nodeId) as? CachedComposition
                // Reuse the cached composition only while size and modifiers are unchanged.
                if (composition == null ||
                    composition.width != width ||
                    composition.height != height ||
                    !hashesEqual
                ) {
                    composition = CachedComposition(compositionData, viewCache.bitmapProvider)
                    viewCache.compositionCache.put(nodeId, composition)
                }
                drawingHolder.composition = composition
            }

            // Children are visited in z-order. Each entry carries this node as parent, the shared
            // context, the offset between the two rects and the resolved textInput.
            val children = (layoutInfo as LayoutNode).zSortedChildren.asMutableList().map { child ->
                LayoutModifierEntry(child, node, hierarchyNode.context, aggregatedPositionOffset, textInput)
            }
            return Pair(node, children)
        }

        return Pair(node, listOf(InteropViewEntry(interopView, node)))
    }

    private companion object {
        /**
         * Matched by simple class name only, so a class with one of these names is skipped
         * whatever its package.
         */
        val skippedNodeClassNames = setOf(
            "SharedBoundsNode",
            "HazeEffectNode",
            "HazeSourceNode",
            "MarqueeModifierNode"
        )

        /**
         * Returns the node itself when it is an s_2 whose wrapped node passes the compat and name
         * checks. For a DelegatingNode, it searches the delegates in order, recursing into each,
         * and returns the first match. Anything else gives null.
         */
        private fun findSemanticsNode(
            node: Modifier.Node,
        ): androidx.compose.ui.node.s_2? {
            if (node is androidx.compose.ui.node.s_2) {
                if (node.node.javaClass.simpleName == "BackwardsCompatNode") {
                    // Compat nodes are only kept when their kind set is exactly 4.
                    if (node.node.kindSet != 4) {
                        return null
                    }
                }
                // Skip the node classes listed above.
                if (skippedNodeClassNames.contains(node.node.javaClass.simpleName)) {
                    return null
                }
                return node
            }

            if (node is DelegatingNode) {
                var delegateNode = node.delegate
                // Each delegate is searched, including its own delegates when it is itself
                // delegating, before moving on through child links. The loop ends at a null child.
                while (delegateNode != null) {
                    val matched = findSemanticsNode(delegateNode)
                    if (matched != null) {
                        return matched
                    }
                    delegateNode = delegateNode.child
                }
            }

            return null
        }

    }

}
