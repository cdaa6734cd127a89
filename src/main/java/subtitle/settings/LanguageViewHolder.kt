/*
 * Wraps one inflated row binding. Each setter toggles the text, visibility, selection or focus of
 * specific views, so the adapter never touches the binding itself.
 */
package subtitle.settings

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.support.isNotBlankText
import app.ui.binding.IconTextBinding

internal class LanguageViewHolder(private val binding: IconTextBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setItemEnabled(enabled: Boolean) {
        binding.firstLabel.isEnabled = enabled
    }

    fun setFocusable(focusable: Boolean) {
        binding.container.apply {
            isFocusable = focusable
            isFocusableInTouchMode = focusable
        }
    }

    /**
     * Visibility follows isNotBlankText, so the adapter's reset to an empty string hides the
     * label.
     */
    fun setName(name: String) {
        binding.firstLabel.text = name
        binding.firstLabel.isVisible = name.isNotBlankText()
    }

    fun setTitle(title: String) {
        binding.playingStatusText.text = title
        binding.playingStatusText.isVisible = title.isNotBlankText()
    }

    fun setLabelLoginVisible(visible: Boolean) {
        binding.firstIcon.isVisible = visible
    }

    /**
     * Selection drives two views: the label's selected state and the playing-status icon.
     */
    fun setSelectedState(selected: Boolean) {
        binding.firstLabel.isSelected = selected
        binding.playingStatusIcon.isVisible = selected
    }

    fun setVipVisible(visible: Boolean) {
        binding.secondIcon.isVisible = visible
    }
}
