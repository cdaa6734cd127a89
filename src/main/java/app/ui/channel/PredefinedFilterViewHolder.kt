/*
 * Shows one predefined filter as a text label, with an optional leading arrow icon. `bind` sets
 * the genre title and then picks the icon from showIcon.
 */
package app.ui.channel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import app.ui.binding.TextOnlyBinding2
import base.BaseViewHolder
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.channel.Genre

class PredefinedFilterViewHolder(private val binding: TextOnlyBinding2) :
    BaseViewHolder(binding.root) {

    companion object {

        /**
         * Unlike the other factories, this one returns the concrete holder type, so callers can
         * call bind without a cast.
         */
        fun create(parent: ViewGroup): PredefinedFilterViewHolder {
            val bindView = TextOnlyBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            return PredefinedFilterViewHolder(bindView)
        }
    }

    fun bind(genre: Genre) {
        setName(genre.title)
        setIconRes(
            if (genre.showIcon) {
                R.drawable.ic_arrow_outward
            } else {
                // A resource id of 0 means no drawable, so this clears any icon left from an
                // earlier bind.
                0
            }
        )
    }

    fun setIconRes(@DrawableRes drawableRes: Int) {
        // Uses the relative start slot, so the icon sits on the leading side in both left-to-right
        // and right-to-left layouts.
        binding.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }

    fun setName(predefinedFilterName: String) {
        binding.textView.text = predefinedFilterName
    }
}
