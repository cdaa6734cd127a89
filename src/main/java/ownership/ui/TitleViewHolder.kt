/*
 * Shows a section title parsed from HTML, with an info icon shown only when requested. The factory
 * inflates TextIconDividerBinding unattached to parent.
 */
package ownership.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.fromHtmlText
import app.ui.binding.TextIconDividerBinding
import base.BaseViewHolder

class TitleViewHolder(private val binding: TextIconDividerBinding) : BaseViewHolder(binding.root) {

    fun bindTitle(title: String, showInfoIcon: Boolean, onInfoClicked: (() -> Unit)?) {
        binding.titleText.text = title.fromHtmlText()
        binding.iconImage.apply {
            visibility = if (showInfoIcon) View.VISIBLE else View.GONE
            // The listener is set even when the icon is hidden. A null onInfoClicked makes a tap
            // do nothing, and rebinding replaces the previous row's callback.
            setOnClickListener {
                onInfoClicked?.invoke()
            }
        }
    }

    companion object TitleViewHolderFactory {

        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = TextIconDividerBinding.inflate(inflater, parent, false)
            return TitleViewHolder(binding)
        }
    }
}
