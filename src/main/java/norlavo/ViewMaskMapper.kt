/*
 * Adapts ViewHierarchyBuilder.createNode into a View-to-ViewNode function that passes the same
 * mask config for every view.
 */
package norlavo

import android.view.View

/**
 * Function to create ViewNode from traversal result.
 */
internal class ViewMaskMapper(
    private val mapper: ViewHierarchyBuilder,
    private val maskConfig: ViewNode
) : Function1<View, ViewNode?> {
    /**
     * A null result comes directly from createNode.
     */
    override fun invoke(view: View): ViewNode? {
        return mapper.createNode(
            view = view,
            maskConfig = maskConfig
        )
    }
}
