/*
 * Inflates an empty placeholder layout into the container and shows or hides it by switching its
 * visibility between VISIBLE and GONE, without animation; the withAnimation flag of hide is
 * ignored.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welsavo.app.brivetec.R
import app.eventbus2.ViewTransition

open class PlaceholderViewHolder(
    container: ViewGroup
) : ViewTransition<Unit>(container) {

    private val uiView = LayoutInflater.from(container.context).inflate(
        R.layout.layout_player_placeholder,
        container,
        false
    )
    open val rootId = uiView.id

    init {
        container.addView(uiView)
    }

    override fun hide(withAnimation: Boolean) {
        uiView.visibility = View.GONE
    }

    open fun show() {
        uiView.visibility = View.VISIBLE
    }
}
