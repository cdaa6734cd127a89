package fastcontrol

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The place of the popup over the FAST player's controls. The tree holds no popup view of this
 * version (childlock.ChildLockView is of another one), so the controller adds an empty frame to
 * its container that the layout anchors by its id.
 */
class FastPopupController(container: ViewGroup, store: Store<PlayerFastState>) {

    val popupView: FrameLayout = FrameLayout(container.context).apply {
        id = View.generateViewId()
        container.addView(this)
    }

    /**
     * The id of the frame in its container.
     */
    val viewId: Int
        get() = popupView.id
}
