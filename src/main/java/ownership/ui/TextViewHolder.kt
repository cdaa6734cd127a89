/*
 * Wraps the root of a TextRootBinding with no bind logic of its own. The factory inflates the
 * layout unattached to parent, leaving RecyclerView to add it.
 */
package ownership.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextRootBinding
import base.BaseViewHolder

class TextViewHolder(binding: TextRootBinding) : BaseViewHolder(binding.root) {

    companion object TextViewHolderFactory {

        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = TextRootBinding.inflate(inflater, parent, false)
            return TextViewHolder(binding)
        }
    }
}
