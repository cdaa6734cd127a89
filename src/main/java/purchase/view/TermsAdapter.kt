/*
 * Builds a spannable from the terms message and hands SpanHelper the link text, the link colour
 * and a callback that opens the dialog through the router. The single row ignores its position.
 */
package purchase.view

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.display2.SpanHelper
import app.navigation.RouterImpl
import app.ui.binding.OverlayBinding

import com.welsavo.app.brivetec.R

/**
 * Single-row adapter showing the purchase terms notice; the linked text opens the terms dialog.
 */
class TermsAdapter
: RecyclerView.Adapter<TermsAdapter.TermsViewHolder>() {

    class TermsViewHolder(binding: OverlayBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermsViewHolder {
        return TermsViewHolder(OverlayBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: TermsViewHolder, position: Int) {
        val context = holder.itemView.context
        val resources = context.resources
        val message = resources.getString(R.string.info_purchase_terms)
        val clickableText = resources.getString(R.string.purchase_terms)
        val color = ContextCompat.getColor(context, R.color.link_hint_color)

        // The pair ties the clickable substring to the action it runs when tapped.
        val styledMessage = SpanHelper.buildSpannable(message, color,
                clickableText to { showTermsDialog(context) })
        val infoView = holder.itemView.findViewById<AppCompatTextView>(R.id.info_text)
        with(infoView) {
            text = styledMessage
            // LinkMovementMethod delivers taps to clickable spans; without it, the link text would
            // not respond.
            movementMethod = LinkMovementMethod()
        }
    }

    override fun getItemCount(): Int = 1

    private fun showTermsDialog(context: Context) {
        // The view's context must be an Activity, or the cast throws ClassCastException.
        RouterImpl.of(context as Activity).showTermsDialog()
    }
}
