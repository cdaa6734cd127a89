package grid

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.GridSpacingDecoration
import com.welsavo.app.brivetec.R

/** The poster grid's columns, side padding and gaps. */
object GridConfig {

    fun getSpanCount(): Int = 3

    fun getEdgePadding(context: Context): Int =
        context.resources.getDimensionPixelSize(R.dimen.screen_start_and_end_space)

    fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        val gap = context.resources.getDimension(R.dimen.grid_item_gap)
        return GridSpacingDecoration.Builder()
            .setStartEndGapSpace(gap)
            .setTopBottomGapSpace(gap)
            .setFirstTopSpace(gap)
            .setLastBottomSpace(gap)
            .build()
    }
}
