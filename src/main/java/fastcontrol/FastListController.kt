package fastcontrol

import android.view.ViewGroup
import app.player.ui.FastLivePanel
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The sidebar with the FAST channels and the schedule of the current one.
 */
class FastListController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val panel = FastLivePanel(container, store)

    /**
     * The id of the sidebar view in its container.
     */
    val count: Int
        get() = panel.viewId
}
