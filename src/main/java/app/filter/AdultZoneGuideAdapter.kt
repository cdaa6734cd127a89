/*
 * Shows a guide text ending in a clickable link, with an icon aligned to its first line. The list
 * holds at most one item, set through setSelectedKey, so the key only decides whether the row
 * appears. Each bind rebuilds the spanned text, and a tap on the link goes through LinkSpan to
 * whatever callback setClickCallback stored last.
 */
package app.filter

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseListAdapter
import base.BaseViewHolder
import app.ui.binding.ItemFilterAdultZoneGuideBinding
import app.compat.ColorCompat
import com.welsavo.app.brivetec.R

class AdultZoneGuideAdapter : BaseListAdapter<String, AdultZoneGuideAdapter.AdultZoneGuideViewHolder>() {
    /**
     * Null means link taps do nothing.
     */
    private var clickCallback: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdultZoneGuideViewHolder {
        return AdultZoneGuideViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: AdultZoneGuideViewHolder, position: Int) {
        // The lambda reads clickCallback when tapped, not when bound, so a callback set after
        // binding still works without a rebind.
        holder.bindClickListener { clickCallback?.invoke() }
    }

    fun setClickCallback(callback: (() -> Unit)?) {
        clickCallback = callback
    }

    /**
     * Replaces the list with just this key; a null key empties it. The key's value is never
     * displayed.
     */
    fun setSelectedKey(targetOptionKey: String?) {
        setItems(listOfNotNull(targetOptionKey))
    }

    class AdultZoneGuideViewHolder private constructor(
        private val binding: ItemFilterAdultZoneGuideBinding
    ) : BaseViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): AdultZoneGuideViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemFilterAdultZoneGuideBinding.inflate(inflater, parent, false)

                // vertically center the icon on the first text line
                val icon = binding.itemFilterAdultZoneGuideIcon
                (icon.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // Inside apply, height is the layout params' height, not a measured one; for
                    // example, lineHeight 60 and height 40 give a top margin of (60 - 40) / 2 =
                    // 10, and an icon taller than the line gets 0.
                    val spacing = (binding.textView.lineHeight - height).coerceAtLeast(0) / 2
                    topMargin = spacing
                }.let { icon.layoutParams = it }

                return AdultZoneGuideViewHolder(binding)
            }
        }

        /**
         * Colors the link text and drops the default underline, then forwards taps to the given
         * listener.
         */
        class LinkSpan(private val clickListener: () -> Unit, private val color: Int) : ClickableSpan() {
            override fun onClick(widget: View) {
                clickListener.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }

        fun bindClickListener(clickListener: () -> Unit) {
            val context = binding.root.context

            val clickableLinkColor = ColorCompat.getColor(context, R.color.ChocoVip)
            val clickableSpan = LinkSpan(clickListener, clickableLinkColor)
            // The span covers only the appended link string, so the limit text before it stays
            // plain and cannot be tapped.
            val textSpan = SpannableStringBuilder(context.getString(R.string.filter_adult_zone_guide_limit))
                .append(context.getString(R.string.filter_adult_zone_guide_link), clickableSpan, SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.textView.apply {
                text = textSpan
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan, and the link would do nothing.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
