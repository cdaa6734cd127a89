package fastcontrol

import android.view.ViewGroup
import app.player.ui.ErrorView
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The FAST player's error status, with its back and retry buttons.
 */
class FastStatusController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val errorView = ErrorView(container, store)

    /**
     * The id of the error view in its container.
     */
    val count: Int
        get() = errorView.viewId
}
