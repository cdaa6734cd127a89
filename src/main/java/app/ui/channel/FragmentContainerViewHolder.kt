/*
 * Wraps an inflated fragment-container layout as an outer list row; it has no bind, so whatever
 * the layout holds is all it shows.
 */
package app.ui.channel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentContainerBinding
import base.BaseViewHolder

class FragmentContainerViewHolder(binding: FragmentContainerBinding) : BaseViewHolder(binding.root) {
    companion object {

        /**
         * attachToRoot is false because the RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val bindView = FragmentContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FragmentContainerViewHolder(bindView)
        }
    }
}
