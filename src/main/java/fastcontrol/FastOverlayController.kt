package fastcontrol

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.player.event.OverlayEvent
import androidx.core.graphics.ColorUtils
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The dim layer over the FAST player's picture: it shows while the state shows the controls
 * (OverlayEvent.State, the store's dim layer).
 */
class FastOverlayController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val frame = View(container.context).apply {
        id = View.generateViewId()
        setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, 0x66))
        isVisible = false
        container.addView(this)
    }

    /**
     * The id of the dim layer in its container.
     */
    val count: Int
        get() = frame.id

    init {
        store.subscribe(OverlayEvent::class.java) {
            when (it) {
                is OverlayEvent.State -> frame.isVisible = it.isShow
            }
        }
    }
}
