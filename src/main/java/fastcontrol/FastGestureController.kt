package fastcontrol

import android.view.ViewGroup
import app.player.ui.ProgressOverlay
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The light and volume progress shown while the FAST player is swiped.
 */
class FastGestureController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val overlay = ProgressOverlay(container, store)

    /**
     * The id of the progress view in its container.
     */
    val count: Int
        get() = overlay.viewId
}
