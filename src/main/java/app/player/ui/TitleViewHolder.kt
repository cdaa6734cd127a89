/*
 * Inflates a title sheet into the container and sets its text. Both hide and hideContent call
 * Animations.hide on the whole sheet, and hide ignores withAnimation.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welsavo.app.brivetec.R
import episode.Animations
import app.eventbus2.ViewTransition

open class TitleViewHolder(
    container: ViewGroup
) : ViewTransition<Unit>(container) {

    private val root = LayoutInflater.from(container.context).inflate(
        R.layout.title_view_holder_sheet,
        container,
        false
    )
    /**
     * Nullable, so setTitle does nothing when the layout has no title view.
     */
    private val titleText: AppCompatTextView? = root.findViewById(R.id.player_episode_title)
    open val rootId = root.id

    init {
        container.addView(root)
    }

    override fun hide(withAnimation: Boolean) {
        Animations.hide(root)
    }

    fun setTitle(text: String?) {
        titleText?.text = text
    }

    open fun hideContent() {
        Animations.hide(root)
    }
}
