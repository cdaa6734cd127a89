package fastcontrol

import android.view.ViewGroup
import app.player.ui.PlayerControlsView
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The FAST player's controls block: the time bar and the buttons under it.
 */
class ControlsBlockController(container: ViewGroup, store: Store<PlayerFastState>) {

    val playerControls: PlayerControlsView = PlayerControlsView(container, store)

    /**
     * The id of the controls view in its container.
     */
    val viewId: Int
        get() = playerControls.viewId
}
