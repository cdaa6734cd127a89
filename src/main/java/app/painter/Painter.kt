package app.painter

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection

/**
 * A Painter is an object that can draw into a rectangular area.
 *
 * Subclasses describe how to draw their content and provide its size.
 */
abstract class Painter {
    /**
     * Paint object used to apply alpha and color filters
     * when [usesLayer] is true
     */
    private var paint: Paint? = null

    /**
     * Perform drawing operations guarded with a saveLayer call when alpha or a color filter
     * is not applied by the subclass itself
     */
    private var usesLayer = false

    /**
     * Cached reference to apply color filters when color filters are intended to be applied
     */
    private var colorFilter: ColorFilter? = null

    /**
     * Starts at DefaultAlpha, so a first draw at full opacity skips the alpha handling entirely.
     */
    private var alpha = DefaultAlpha

    private var layoutDirection = LayoutDirection.Ltr

    private val drawLambda: DrawScope.() -> Unit = { onDraw(this) }

    /**
     * Return the dimensions of this painter.
     */
    abstract val intrinsicSize: Size

    /**
     * Keep track of current alpha value for caching reasons
     */
    private fun applyAlpha(alpha: Float) {
        // Only a changed value reaches the subclass hook, so repeated draws with the same alpha
        // cost nothing.
        if (this.alpha != alpha) {
            // When the subclass applies the alpha itself, the paint and layer flag are left
            // untouched.
            if (!onApplyAlpha(alpha)) {
                if (alpha == 1.0f) {
                    // Full opacity needs no layer. An existing paint is reset rather than dropped.
                    paint?.alpha = alpha
                    usesLayer = false
                } else {
                    ensurePaint().alpha = alpha
                    usesLayer = true
                }
            }
            // Cached even when the subclass handled it, so the hook is not called again for the
            // same value.
            this.alpha = alpha
        }
    }

    /**
     * Keep track of current color filter value for caching reasons
     */
    private fun applyColorFilter(colorFilter: ColorFilter?) {
        // Compared by equality, so an equal filter does not call the hook again.
        if (this.colorFilter != colorFilter) {
            if (!onApplyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    paint?.colorFilter = null
                    usesLayer = false
                } else {
                    ensurePaint().colorFilter = colorFilter
                    usesLayer = true
                }
            }
            this.colorFilter = colorFilter
        }
    }

    /**
     * Validate the layout direction and apply it to the Painter
     */
    private fun applyLayoutDirection(layoutDirection: LayoutDirection) {
        // The hook's return value is ignored, and the direction is cached either way.
        if (this.layoutDirection != layoutDirection) {
            onApplyLayoutDirection(layoutDirection)
            this.layoutDirection = layoutDirection
        }
    }

    // Lazily creates the paint used when drawing in a layer
    private fun ensurePaint(): Paint = paint ?: Paint().also { paint = it }

    /**
     * Optional callback to override if the painter supports an opacity value
     * Return true from the function to indicate that the Painter can apply this
     * alpha value, returning false indicates it is not supported and default
     * behavior should be applied
     *
     * @param alpha Transparency value to apply to the Painter
     */
    @Suppress("UNUSED_PARAMETER")
    protected open fun onApplyAlpha(alpha: Float): Boolean {
        return false
    }

    /**
     * Optional callback to verify if a painter supports setting a color filter
     * Return true from the function to indicate that the [Painter] can apply this
     * [ColorFilter] value, returning false indicates it is not supported and default
     * behavior should be applied
     *
     * @param colorFilter ColorFilter to apply to the [Painter]
     */
    @Suppress("UNUSED_PARAMETER")
    protected open fun onApplyColorFilter(colorFilter: ColorFilter?): Boolean {
        return false
    }

    /**
     * Optional callback to override if a painter supports setting a layout
     * direction. Return true from the function to indicate that the Painter can
     * apply this layout direction, returning false indicates it is not supported and
     * default behavior should be applied
     *
     * @param layoutDirection Layout Direction to apply to the Painter
     */
    @Suppress("UNUSED_PARAMETER")
    protected open fun onApplyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        return false
    }

    /**
     * Draw [onDraw] with the specified drawing parameters.
     *
     * @param alpha (optional) Opaque to transparent value.
     * @param colorFilter (optional) Color filter.
     */
    fun draw(drawScope: DrawScope, size: Size, alpha:  Float = DefaultAlpha, colorFilter : ColorFilter? = null) {
        applyAlpha(alpha)
        applyColorFilter(colorFilter)
        applyLayoutDirection(drawScope.layoutDirection)
        // Positive insets shrink the drawing area to [size], anchored at the top-left. For
        // example, a 100x80 scope with size 60x50 gives insets of 40 and 30.
        val insetRight = drawScope.size.width - size.width
        val insetBottom = drawScope.size.height - size.height
        drawScope.drawContext.transform.inset(
            0f, 0f, insetRight, insetBottom
        )
        // The inset is undone in finally, so an exception from onDraw leaves the scope's transform
        // unchanged.
        try {
            // Zero alpha or an empty area draws nothing, but the cached values above are still
            // updated.
            if (alpha > 0f && size.width > 0 && size.height > 0) {
                if (usesLayer) {
                    // The layer covers exactly the inset area, so the paint's alpha and filter
                    // apply to the content as a whole.
                    val bounds = Rect(0f, 0f, size.width, size.height)
                    val canvas = drawScope.drawContext.canvas
                    try {
                        canvas.saveLayer(bounds, ensurePaint())
                        onDraw(drawScope)
                    } finally {
                        // Pairs with saveLayer even when onDraw throws.
                        canvas.restore()
                    }
                } else {
                    onDraw(drawScope)
                }
            }
        } finally {
            drawScope.drawContext.transform.inset(
                -0f, -0f, -insetRight,
                -insetBottom
            )
        }
    }

    /**
     * Callback to issue drawing commands
     */
    protected abstract fun onDraw(draw: DrawScope)
}
