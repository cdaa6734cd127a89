/*
 * Draws a rounded scrollbar thumb near the right edge of a RecyclerView, behind the item views.
 * Each onDraw builds a track from the list's vertical padding. It sizes the thumb from the visible
 * fraction of the content and places it by the scroll offset. One Paint and one RectF are reused
 * on every frame.
 */
package subtitle.settings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat

internal class FastScrollDecoration(
    context: Context,
    @ColorRes thumbColorRes: Int = 2131099751,
    private val thumbWidthPx: Float = dpToPx(context, 4f),
    private val thumbCornerPx: Float = dpToPx(context, 100f),
    private val minThumbHeightPx: Float = dpToPx(context, 60f),
    private val maxThumbHeightPx: Float = dpToPx(context, 60f),
    private val trackPaddingPx: Float = dpToPx(context, 8f),
    private val edgeInsetPx: Float = dpToPx(context, 16f),
) : RecyclerView.ItemDecoration() {
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, thumbColorRes)
    }
    private val thumbRect = RectF()

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val trackTop = parent.paddingTop + trackPaddingPx
        val trackBottom = parent.height - parent.paddingBottom - trackPaddingPx
        val trackHeight = trackBottom - trackTop
        // If the padding leaves no room for a track, nothing is drawn.
        if (trackHeight <= 0f) return

        val extent = parent.computeVerticalScrollExtent()
        // Keeping the range at 1 or more stops the size division below from dividing by zero when
        // the list is empty.
        val range = parent.computeVerticalScrollRange().coerceAtLeast(1)
        val maxOffset = range - extent
        // Content that fits in the view has nothing to scroll, so no thumb is drawn.
        if (maxOffset <= 0) return

        // Thumb size follows the visible fraction, clamped to the configured bounds and the track
        val thumbHeight = (trackHeight * extent / range)
            .coerceIn(minThumbHeightPx, maxThumbHeightPx)
            .coerceAtMost(trackHeight)
        // Example: a 500px track with a 60px thumb leaves 440px of travel. An offset of 1500 out
        // of a maxOffset of 3000 gives a ratio of 0.5, so the thumb top sits 220px below trackTop.
        // With the default 60dp minimum and maximum, the thumb is always 60dp unless the track is
        // shorter.
        val maxThumbOffset = trackHeight - thumbHeight
        val scrollRatio = parent.computeVerticalScrollOffset().toFloat() / maxOffset
        val thumbTop = trackTop + maxThumbOffset * scrollRatio.coerceIn(0f, 1f)
        val right = parent.width.toFloat() - edgeInsetPx
        thumbRect.set(right - thumbWidthPx, thumbTop, right, thumbTop + thumbHeight)
        canvas.drawRoundRect(thumbRect, thumbCornerPx, thumbCornerPx, thumbPaint)
    }
}
