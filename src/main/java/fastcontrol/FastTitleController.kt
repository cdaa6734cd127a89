package fastcontrol

import android.view.ViewGroup
import app.player.ui.TitleViewHolder
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The title line at the top of the FAST player.
 */
class FastTitleController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val titleView = TitleViewHolder(container)

    /**
     * The id of the title view in its container.
     */
    val count: Int
        get() = titleView.rootId
}
