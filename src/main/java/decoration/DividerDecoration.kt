package decoration

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider between a list's items, drawn with the given drawable.
 */
object DividerDecoration {

    class Builder(private val context: Context) {
        private var orientation = DividerItemDecoration.HORIZONTAL
        private var drawableRes = 0

        fun vertical() = apply { orientation = DividerItemDecoration.VERTICAL }

        /** Whether the divider is centred between the side margins; this divider spans the whole width. */
        fun centerOfHorizental(center: Boolean) = this

        fun drawable(res: Int) = apply { drawableRes = res }

        fun build(): RecyclerView.ItemDecoration = DividerItemDecoration(context, orientation).apply {
            ContextCompat.getDrawable(context, drawableRes)?.let { setDrawable(it) }
        }
    }
}
