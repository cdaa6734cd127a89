/*
 * Wraps an info panel binding so callers can show or hide the whole panel and attach click
 * handlers to its text views.
 */
package drama.info.trailer

import android.view.View
import androidx.core.view.isVisible
import app.ui.binding.InfoPanelBinding

class DramaActionButtonsView(private val rootView: InfoPanelBinding) {

    fun hide() {
        rootView.root.isVisible = false
    }

    /**
     * The first listener goes on titleText and the second on valueText.
     */
    fun setOnFirstClickListener(listener: (View) -> Unit) {
        rootView.titleText.setOnClickListener(listener)
    }

    fun setOnSecondClickListener(listener: (View) -> Unit) {
        rootView.valueText.setOnClickListener(listener)
    }

    fun show() {
        rootView.root.isVisible = true
    }
}
