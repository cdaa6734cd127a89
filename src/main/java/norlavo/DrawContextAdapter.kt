/*
 * Lets Compose drawing code use a ReplayDrawScope as a DrawContext. Every read and write of
 * canvas, size, density and layoutDirection goes straight to the holder's shared drawParams, so a
 * change made through either side is seen by both.
 */
package norlavo

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawTransform

/** Exposes the draw parameters held by a [ReplayDrawScope] as a [DrawContext]. */
class DrawContextAdapter(private val holder: ReplayDrawScope) : DrawContext {
    /**
     * Built once at construction with this adapter itself, not with copies of its current values.
     */
    override val transform: DrawTransform = CanvasDelegate(this)

    /**
     * No value is cached here, so the getter always reflects the holder's drawParams at the time
     * of the call.
     */
    override var canvas: Canvas
        get() = holder.drawParams.canvas
        set(value) {
            holder.drawParams.canvas = value
        }
    override var size: Size
        get() = holder.drawParams.size
        set(value) {
            holder.drawParams.size = value
        }
    override var density: Density
        get() = holder.drawParams.density
        set(value) {
            holder.drawParams.density = value
        }
    override var layoutDirection: LayoutDirection
        get() = holder.drawParams.layoutDirection
        set(value) {
            holder.drawParams.layoutDirection = value
        }
}
