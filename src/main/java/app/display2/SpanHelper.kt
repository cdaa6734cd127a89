package app.display2

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Builds text in which given phrases are links: each phrase found in the message is drawn in the
 * given color and runs its action when tapped.
 */
object SpanHelper {

    fun buildSpannable(message: String, color: Int, vararg links: Pair<String, () -> Unit>): SpannableString {
        val spannable = SpannableString(message)
        links.forEach { (phrase, action) ->
            val start = message.indexOf(phrase)
            // A phrase missing from the message gets no span.
            if (phrase.isNotEmpty() && start >= 0) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = action()

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = color
                    }
                }, start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }
}
