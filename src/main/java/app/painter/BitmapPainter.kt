/*
 * Draws a region of a bitmap stretched over the painter's draw area. The region is checked once at
 * construction and reported as the intrinsic size. Alpha and color filter are handled here, so
 * Painter.draw never uses a saved layer. Filter quality is set afterwards through an internal
 * setter.
 */
package app.painter

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

/**
 * A [Painter] that renders an [ImageBitmap] into the provided canvas.
 *
 * @param image The image that is drawn into the provided canvas.
 */

class BitmapPainter constructor(
    private val image: ImageBitmap,
    private val srcOffset: IntOffset = IntOffset.Zero,
    private val srcSize: IntSize = IntSize(width = image.width, height = image.height),

    ) : Painter() {
    private var filterQuality: FilterQuality = FilterQuality.Low

    /**
     * Runs during construction, so a bad region fails with IllegalArgumentException before the
     * painter is used.
     */
    private val validatedSize = validateSourceSize(
        srcOffset,
        srcSize,
    )

    // The source region must lie within the image
    private fun validateSourceSize(srcOffset: IntOffset, srcSize: IntSize): IntSize {
        // Offsets must be at least 0, and each size dimension must be between 0 and the full image
        // dimension.
        require(
            srcOffset.x >= 0 &&
                    srcOffset.y >= 0 &&
                    srcSize.width >= 0 &&
                    srcSize.height >= 0 &&
                    srcSize.width <= image.width &&
                    srcSize.height <= image.height
        )
        return srcSize
    }

    private var alpha : Float = 1.0f
    /**
     * Returning true tells Painter.draw that alpha is applied inside drawImage, so no layer paint
     * is used.
     */
    override fun onApplyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    private var colorFilter : ColorFilter? = null
    /**
     * Same contract as onApplyAlpha; the filter goes straight to drawImage.
     */
    override fun onApplyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override val intrinsicSize: Size get() = validatedSize.toSize()

    override fun onDraw(draw: DrawScope) {
        // The destination is the draw area rounded to whole pixels, so 120.5 by 80.4 becomes 121
        // by 80.
        val widInt : Int = Math.round(draw.size.width)
        val heightInt : Int =  Math.round(draw.size.height)
        draw.drawImage(
            image = image,
            srcOffset = srcOffset,
            srcSize = srcSize,
            dstSize = IntSize(width = widInt, height = heightInt),
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
    }

    internal fun setFilterQuality(value: FilterQuality) {
        filterQuality = value
    }

    /**
     * Alpha and colorFilter are left out, so painters differing only in those compare equal;
     * hashCode uses the same four fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false
        if (image != other.image) return false
        if (srcOffset != other.srcOffset) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false
        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("BitmapPainter(image=")
        sb.append(image)
        sb.append(", srcOffset=")
        sb.append(srcOffset)
        sb.append(", srcSize=")
        sb.append(srcSize)
        sb.append(", filterQuality=")
        sb.append(filterQuality)
        sb.append(')')
        return sb.toString()
    }
}
