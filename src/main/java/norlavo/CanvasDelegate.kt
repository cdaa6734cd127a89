/*
 * Adapts canvas transform and clip calls from the h_2 interface onto the canvas and size held by a
 * DrawContextAdapter. The canvas is looked up again on each call. Pivots and sizes arrive as Longs
 * that each pack two float bit patterns.
 */
package norlavo

import h0.k_2
import i0.w1_2
import k0.h_2

internal class CanvasDelegate(
    private val scope: DrawContextAdapter,
) : h_2 {
    /**
     * Scales about a pivot by translating to it, scaling, then translating back, so the pivot
     * point stays fixed.
     */
    override fun b(
        sx: Float,
        sy: Float,
        pivot: Long,
    ) {
        val canvas = scope.canvas()
        // The high 32 bits hold the x float bits and the low 32 bits hold the y float bits.
        val pivotX = Float.fromBits((pivot shr 32).toInt())
        val pivotY = Float.fromBits((pivot and 0xffffffffL).toInt())
        canvas.translate(pivotX, pivotY)
        canvas.scale(sx, sy)
        canvas.translate(-pivotX, -pivotY)
    }

    override fun a(matrix: FloatArray) {
        scope.canvas().concat_58bKbWc(matrix)
    }

    override fun translate(
        dx: Float,
        dy: Float,
    ) {
        scope.canvas().translate(dx, dy)
    }

    override fun clipRect_N_I0leg(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        clipOp: Int,
    ) {
        scope.canvas().clipRect_N_I0leg(left, top, right, bottom, clipOp)
    }

    override fun clipPath_mtrdD_E(
        path: w1_2,
        clipOp: Int,
    ) {
        scope.canvas().clipPath_mtrdD_E(path, clipOp)
    }

    override fun c(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ) {
        val canvas = scope.canvas()
        // Insets shrink the size by the sum of opposite edges. For example, a 100x50 size with
        // left=10, top=5, right=10 and bottom=5 gives 80x40.
        val newWidth = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) - (right + left)
        val newHeight = Float.fromBits((scope.getSize_NH_jbRc() and 0xffffffffL).toInt()) - (bottom + top)
        val newSize = k_2.d((newHeight.toRawBits().toLong() and 0xffffffffL) or (newWidth.toRawBits().toLong() shl 32))
        // Insets larger than the size throw IllegalArgumentException here, before resize or
        // translate runs.
        require(
            Float.fromBits((newSize shr 32).toInt()) >= 0f &&
                Float.fromBits((newSize and 0xffffffffL).toInt()) >= 0f,
        ) { "Width and height must be greater than or equal to zero" }
        scope.resize(newSize)
        // The origin moves to the top-left inset, so later drawing lands inside the inset area.
        canvas.translate(left, top)
    }
}
