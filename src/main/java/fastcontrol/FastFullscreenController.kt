package fastcontrol

import android.view.ViewGroup
import app.player.ui.PlaceholderViewHolder
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The placeholder that covers the whole FAST player.
 */
class FastFullscreenController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val placeholder = PlaceholderViewHolder(container)

    /**
     * The id of the placeholder in its container.
     */
    val count: Int
        get() = placeholder.rootId
}
