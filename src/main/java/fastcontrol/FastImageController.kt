package fastcontrol

import android.view.ViewGroup
import app.player.ui.ImageViewHolder
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The image sheet placed in the FAST player's sponsor corner.
 */
class FastImageController(container: ViewGroup, store: Store<PlayerFastState>) {

    val imageView: ImageViewHolder = ImageViewHolder(container)

    /**
     * The id of the image sheet in its container.
     */
    val count: Int
        get() = imageView.rootId
}
