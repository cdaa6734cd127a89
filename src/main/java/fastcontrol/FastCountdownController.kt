package fastcontrol

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The place of the FAST player's countdown. The tree holds no view for it, so the controller adds an
 * empty frame to its container that the layout anchors by its id.
 */
class FastCountdownController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val frame = FrameLayout(container.context).apply {
        id = View.generateViewId()
        container.addView(this)
    }

    /**
     * The id of the frame in its container.
     */
    val count: Int
        get() = frame.id
}
