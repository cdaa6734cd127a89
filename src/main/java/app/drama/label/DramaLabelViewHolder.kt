package app.drama.label

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import base.BaseViewHolder

/**
 * A row of one drama label's text. SortFilterAdapter creates it for a view type it has no other
 * holder for.
 */
class DramaLabelViewHolder private constructor(view: AppCompatTextView) : BaseViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): DramaLabelViewHolder = DramaLabelViewHolder(AppCompatTextView(parent.context))
    }
}
