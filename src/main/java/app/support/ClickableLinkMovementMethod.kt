/*
 * Lets taps on ClickableSpans in a TextView fire their click. It reacts to both down and up, but
 * clicks only on up.
 */
package app.support

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Make html url clickable
 * @see [TextView.setMovementMethod]
 * @see [Html.fromHtml]
 *
 * Eg: Html.fromHtml("""<a href="$url">$url</a>""")
 */
internal object ClickableLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // The touch point is moved into layout coordinates: padding is subtracted and scroll
            // is added.
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            // Before the TextView has a layout, the touch is not handled.
            val layout = widget.layout ?: return false
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val link = buffer.getSpans(off, off, ClickableSpan::class.java)
            // Returning true on ACTION_DOWN as well keeps the gesture here, so the matching
            // ACTION_UP arrives; only the first span at the offset is clicked.
            if (link.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget)
                }
                return true
            }
        }

        return false
    }

}
