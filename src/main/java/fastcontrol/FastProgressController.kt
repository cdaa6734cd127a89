package fastcontrol

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The FAST player's loading progress: it shows while the state says the player is buffering (a
 * channel or program loading) and goes once the media is ready.
 */
class FastProgressController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val frame = FrameLayout(container.context).apply {
        id = View.generateViewId()
        container.addView(this)
    }

    private val progress = ProgressBar(container.context).apply {
        isIndeterminate = true
        frame.addView(this, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * The id of the frame in its container.
     */
    val count: Int
        get() = frame.id

    init {
        show(store.getState())
        store.subscribe(Store.NewState::class.java) { show(it.newState as PlayerFastState) }
    }

    private fun show(state: PlayerFastState) {
        progress.isVisible = state.isBuffering
    }
}
