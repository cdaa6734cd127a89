/*
 * Fills one ownership row from an OwnershipDescription: label text and colors, title, voucher,
 * source, order number, status markers, the manage and share buttons, and an HTML subtitle. Each
 * bind call sets every view it touches, so a recycled holder keeps nothing from an earlier item.
 * When a clickable substring is given, that substring becomes a white link that passes the
 * ownership to onMoreClicked.
 */
package ownership.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.support.fromHtmlText
import app.support.isNotBlankText
import app.ui.binding.ItemBarrierBinding
import base.BaseViewHolder
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.ownership.Ownership
import com.welsavo.app.brivetec.entity.ownership.OwnershipDescription

class OwnershipViewHolder(private val binding: ItemBarrierBinding) : BaseViewHolder(binding.root) {

    /**
     * Exposed so callers can reach the manage button. bind changes its text and visibility but
     * never sets its click listener.
     */
    val manageButton: TextView get() = binding.actionButton

    /**
     * Read once at construction, so it holds the inflated layout's own text, which is used to
     * restore the button after a Kktv row changed it.
     */
    private val defaultManageText: CharSequence = binding.actionButton.text

    fun bind(
        data: OwnershipDescription,
        onMoreClicked: ((ownership: Ownership) -> Unit)?,
        onShareManageClicked: (() -> Unit)?
    ) {
        val context = itemView.context
        val ownership = data.ownership

        // Inside apply, label and source resolve to members of ownership, while data still refers
        // to the description.
        ownership.apply {
            showLabelText(label.text)
            // Color.parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException
            // for ones it cannot parse, so a bad color string fails the whole bind.
            showLabelTextColor(Color.parseColor(label.getTextColorString()))
            showLabelBackgroundColor(Color.parseColor(label.getBackgroundColorString()))
            showUnfulfilled(data.isUnfulfilled)

            showTitle(data.title)

            showVoucherContent(data.voucherContent)
            showVoucherContentVisibility(data.voucherContent.isNotBlankText())

            showSource(data.sourceString)
            showOrderNumber(data.orderIdOrSerialNumberString)
            showCanceled(data.isCanceled)

            showManage(data.isManageable)

            // Holders are recycled, so the else branch restores the layout text; otherwise a
            // non-Kktv row could keep the Kktv manage label.
            if(source is Ownership.Source.Kktv) {
                binding.root.context.let {
                    showManage(it.getString(R.string.user_voucher_page_barrier_kktv_manage))
                }
            } else {
                binding.actionButton.text = defaultManageText
            }

            // This sets the final visibility. A canceled ownership hides the manage button even
            // when it is manageable: isCanceled=true with isManageable=true gives GONE.
            if (data.isCanceled) showManage(false) else showManage(data.isManageable)

            if (data.showSharePlanManagement) {
                showShareManage(true)
                binding.secondButton.setOnClickListener {
                    onShareManageClicked?.invoke()
                }
            } else {
                showShareManage(false)
                // Clearing the listener keeps a recycled holder from invoking an earlier row's
                // callback.
                binding.secondButton.setOnClickListener(null)
            }

            binding.subtitleText.apply {
                // LinkMovementMethod lets taps on the text reach the ClickableSpan.
                movementMethod = LinkMovementMethod()
                text = data.dateString.fromHtmlText().let { spannable ->
                    val clickableText = data.dateClickableString
                    if (clickableText == null) {
                        spannable
                    } else {
                        // Only the first occurrence gets the span. For example, "Valid until 5/1
                        // More" with "More" spans indices 16 to 20.
                        val startIndex = spannable.indexOf(clickableText)
                        SpannableStringBuilder(spannable).apply {
                            setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onMoreClicked?.invoke(ownership)
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    // super applies the default link style, including the
                                    // underline, before the color is replaced with text_white.
                                    super.updateDrawState(ds)
                                    ds.color = ContextCompat.getColor(context, R.color.text_white)
                                }
                            }, startIndex, startIndex + clickableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }
        }
    }

    private fun showLabelTextColor(color: Int) {
        binding.labelText.setTextColor(color)
    }

    /**
     * The cast requires the label background to be a GradientDrawable, and setColor replaces its
     * fill.
     */
    private fun showLabelBackgroundColor(color: Int) {
        (binding.labelText.background as GradientDrawable).setColor(color)
    }

    private fun showLabelText(value: String) {
        binding.labelText.text = value
    }

    private fun showTitle(value: String) {
        binding.statusText.text = value
    }

    private fun showSource(value: String) {
        binding.footerText.text = value
    }

    /**
     * A blank order number hides the detail line.
     */
    private fun showOrderNumber(value: String) {
        binding.detailText.text = value
        binding.detailText.visibility = if (value.isNotBlankText()) View.VISIBLE else View.GONE
    }

    private fun showUnfulfilled(isUnfulfilled: Boolean) {
        binding.iconImage.visibility = if (isUnfulfilled) View.VISIBLE else View.GONE
    }

    private fun showVoucherContentVisibility(isVisible: Boolean) {
        binding.valueText.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showVoucherContent(value: String) {
        binding.valueText.text = value
    }

    private fun showCanceled(isCanceled: Boolean) {
        binding.captionText.visibility = if (isCanceled) View.VISIBLE else View.GONE
    }

    private fun showManage(value: String) {
        binding.actionButton.text = value
    }

    private fun showManage(isVisible: Boolean) {
        binding.actionButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    private fun showShareManage(isVisible: Boolean) {
        binding.secondButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object OwnershipViewHolderFactory {

        /**
         * Returns the base ViewHolder type, so callers cast to OwnershipViewHolder before calling
         * bind.
         */
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemBarrierBinding.inflate(inflater, parent, false)
            return OwnershipViewHolder(binding)
        }
    }
}
