package drama

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewHolder

/**
 * The holder for a row of a type the feed does not show: an empty view of no height.
 */
class AdRequestParams(itemView: View) : BaseViewHolder(itemView) {

    companion object FACTORY {
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = View(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            return AdRequestParams(view)
        }
    }
}
