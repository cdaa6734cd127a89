package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Gives every item the same space on each side. */
class SpacingItemDecoration private constructor(
    private val verticalTop: Float,
    private val verticalBottom: Float,
    private val horizontalStart: Float,
    private val horizontalEnd: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalStart.toInt(), verticalTop.toInt(), horizontalEnd.toInt(), verticalBottom.toInt())
    }

    class Builder {
        private var verticalTop = 0f
        private var verticalBottom = 0f
        private var horizontalStart = 0f
        private var horizontalEnd = 0f

        fun verticalTop(value: Float) = apply { verticalTop = value }
        fun verticalBottom(value: Float) = apply { verticalBottom = value }
        fun horizontalStart(value: Float) = apply { horizontalStart = value }
        fun horizontalEnd(value: Float) = apply { horizontalEnd = value }
        fun build() = SpacingItemDecoration(verticalTop, verticalBottom, horizontalStart, horizontalEnd)
    }
}
