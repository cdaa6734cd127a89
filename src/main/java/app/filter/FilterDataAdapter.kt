/*
 * Lists FilterData items as drama rows, binding each row's name, portrait poster and labels, and
 * wiring the row's click to the base adapter's item click handling.
 */
package app.filter

import android.view.ViewGroup
import base.BaseListAdapter
import app.drama.label.DramaNormalViewHolder
import com.welsavo.app.brivetec.entity.drama.FilterData

class FilterDataAdapter : BaseListAdapter<FilterData, DramaNormalViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaNormalViewHolder {
        return DramaNormalViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: DramaNormalViewHolder, position: Int) {
        val filterData = getItem(position)

        // apply returns the holder itself, so itemView below is the root view of this bound row.
        holder.apply {
            bindDramaName(filterData.name)
            bindThumbUrl(filterData.portraitPosterUrl)
            bindLabels(filterData.labels)
        }.itemView.let {
            bindItemClick(position, it, filterData)
        }
    }
}
