/*
 * Turns one captured Android view into a ViewNode and returns it with the child entries to
 * snapshot next, so a caller can keep walking the view tree. buildViewNode checks visibility,
 * gives the view a stable id through the BitmapPool cache, resolves its masking key and geometry,
 * and passes the node to the parent holder's nodeData. Views with the amp-unmask key that are
 * WebViews go to webViewManager, FlutterViews go to flutterViewManager, and other views get a mask
 * or background color. createNode picks the entry type for each child: Compose hosts become
 * LayoutModifierEntry roots, and every other view becomes a ViewSnapshotHolder.
 */
package norlavo

import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebView
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.core.view.children

class ViewHierarchyBuilder(
    val logger: Logger,
    val viewCache: BitmapPool,
    val webViewManager: WebViewManager,
    val flutterViewManager: AccountRepository,
) {
    /**
     * Returns OverlayView.EMPTY for an invisible view. Otherwise it returns the node with its
     * children, and the list is empty for leaves, WebViews with the amp-unmask key and nodes whose
     * isVisible is true.
     */
    fun buildViewNode(hierarchyNode: ViewSnapshotHolder): Pair<ViewNode?, List<SnapshotNode>> {
        val view = hierarchyNode.view
        // A view yields a node only when it is attached, VISIBLE, non-zero in both sizes, at least
        // 0.001 opaque and not a ViewStub.
        val visible =
            view.isAttachedToWindow &&
                view.visibility == View.VISIBLE &&
                view.width > 0 &&
                view.height > 0 &&
                view.alpha >= 0.001f &&
                view !is ViewStub

        val node =
            if (visible) {
                val view = hierarchyNode.view
                val parentNode = hierarchyNode.nodeData
                val loc = IntArray(2)
                // Only a view whose parent is not a View gets its screen location. For every other
                // view, loc stays 0,0 and offsets are plain left and top.
                if (view.parent !is View) {
                    view.getLocationOnScreen(loc)
                }
                // Density converts WebView pixels to dp; for example, a width of 1080 px at
                // density 2.625 becomes 411.
                val screenDensity = view.context.resources.displayMetrics.density
                // Each view instance keeps the id it was given the first time it was seen
                val pos =
                    viewCache.captureThreadLazy.value.getOrPut(System.identityHashCode(view)) {
                        // getIdentityKey and the ViewIdAssignedCallback run only on a cache miss,
                        // so repeat captures reuse the id.
                        val id = getIdentityKey()
                        ViewIdAssignedCallback(view, this).invoke(id)
                        id
                    }
                val type: String? = parentNode?.key
                val className = view.javaClass.name
                val hasMaskTag = view.hasTag("amp-mask")
                // The view's own masking tag wins; otherwise the parent's key is inherited
                val key =
                    when {
                        hasMaskTag -> "amp-mask"
                        view.hasTag("amp-unmask") -> "amp-unmask"
                        // A texture or surface view with no parent key is masked by default.
                        view is TextureView || view is SurfaceView -> type ?: "amp-mask"
                        else -> null
                    } ?: type

                // WebView geometry is stored in dp with the density as scale, and its loc and
                // scroll are not added. For example, left 300 px at density 3 gives offsetX 100.
                if (view is WebView) {
                    ViewNode(
                        nodeId = pos,
                        className = className,
                        hasCustomMask = view.hasTag("amp-block"),
                        tag = "iframe",
                        offsetX = (view.left / screenDensity).toInt(),
                        offsetY = (view.top / screenDensity).toInt(),
                        zIndex = view.z,
                        layoutWidth = (view.width / screenDensity).toInt(),
                        height = (view.height / screenDensity).toInt(),
                        matrix = Matrix(view.matrix),
                        key = key,
                        alpha = view.alpha,
                        scale = screenDensity,
                    )
                } else {
                    // Other views keep raw pixel geometry, with the screen location added only for
                    // root views.
                    ViewNode(
                        nodeId = pos,
                        className = className,
                        hasCustomMask = view.hasTag("amp-block"),
                        tag = "div",
                        offsetX = view.left + loc[0],
                        offsetY = view.top + loc[1],
                        zIndex = view.z,
                        layoutWidth = view.width,
                        height = view.height,
                        scrollX = view.scrollX,
                        scrollY = view.scrollY,
                        matrix = Matrix(view.matrix),
                        key = key,
                        clipsChildren = if (view is ViewGroup) view.clipChildren else false,
                        alpha = view.alpha,
                    )
                }
            } else {
                // The message is built only if the logger invokes it.
                logger.log(ViewNotVisibleMessage(hierarchyNode))
                null
            }

        if (node == null) {
            return OverlayView.EMPTY
        }

        // The parent's nodeData receives this node before any branch below replaces or changes it.
        hierarchyNode.nodeData?.replaceWith(node)

        if (node.isVisible) return node to emptyList()

        // A WebView is captured separately only when its key is amp-unmask, and that key may be
        // inherited from the parent. Its children are not walked.
        if (hierarchyNode.view is WebView && node.key == "amp-unmask") {
            val webView = hierarchyNode.view
            webViewManager.captureWebView(webView, node.nodeId)
            return node to emptyList()
        } else if (ViewFlags.flutter.value &&
            hierarchyNode.view.javaClass.name == "io.flutter.embedding.android.FlutterView"
        ) {
            val view = hierarchyNode.view
            // The returned view's viewId becomes the id of the replacement iframe node. That node
            // keeps the original size and key, zeroes offsets and z, and uses the density as
            // scale.
            val flutterView = flutterViewManager.startFlutterView(view, node)
            val viewId = flutterView.viewId
            val density = view.context.resources.displayMetrics.density
            val nodeWidth = node.layoutWidth
            val nodeHeight = node.height
            node.replaceWith(
                ViewNode(
                    viewId,
                    className = "FlutterIframe",
                    hasCustomMask = false,
                    tag = "iframe",
                    offsetX = 0,
                    offsetY = 0,
                    zIndex = 0f,
                    layoutWidth = nodeWidth,
                    height = nodeHeight,
                    scrollX = 0,
                    scrollY = 0,
                    matrix = Matrix(),
                    key = node.key,
                    text = null,
                    clipsChildren = false,
                    alpha = 0f,
                    scale = density,
                ),
            )
            // Capture starts only after the node has been replaced.
            flutterView.startCapture(view)

            val children =
                if (view is ViewGroup) {
                    view.children
                        .filter { it !is UiCaptureSystemView }
                        .mapNotNull { createNode(it, node) }
                        .toList()
                } else {
                    emptyList()
                }
            return node to children
        } else if (hierarchyNode.view is ViewGroup) {
            val view = hierarchyNode.view
            // A plain color background is recorded as backgroundColor. Any other background, or
            // none at all, asks checkMask for a mask instead.
            val color = (view.background as? ColorDrawable)?.color
            if (color == null) {
                val mask = viewCache.checkMask(view, node.nodeId, node.key)
                node.transientProps.mask = mask
            } else {
                node.backgroundColor = color
            }

            val childContainers =
                hierarchyNode.view.children
                    .mapNotNull { createNode(it, node) }
                    .toList()

            return node to childContainers
        } else {
            // A non-group view has no children to walk, so only its mask is resolved.
            node.transientProps.mask = viewCache.checkMask(hierarchyNode.view, node.nodeId, node.key)

            return node to emptyList()
        }
    }

    /**
     * Returns null when a Compose host yields no root LayoutNode, so mapNotNull in buildViewNode
     * drops that child.
     */
    fun createNode(
        view: View,
        parent: ViewNode,
    ): SnapshotNode? {
        return when {
            // Compose hosts are detected by the class name containing AndroidComposeView, and only
            // while ComposeFlags is enabled.
            ComposeFlags.enabled.value && view::class.java.name.contains("AndroidComposeView") -> {
                val viewB: LayoutNode? =
                    (view as? Owner)?.root
                        ?: run {
                            logger.log(OwnerNotFoundMessage)
                            // When the view is not an Owner, the root comes from getRootMethod if
                            // that lookup is available.
                            OwnerLookup.getRootMethod.value?.invoke(view) as? LayoutNode
                        }
                if (viewB != null) {
                    LayoutModifierEntry(
                        viewB,
                        entry = parent,
                        parentId = parent.nodeId,
                        targetId = SentinelValues.DEFAULT,
                    )
                } else {
                    logger.log(ViewAttachObserverMessage(view))
                    null
                }
            }
            else -> ViewSnapshotHolder(view, parent)
        }
    }
}
