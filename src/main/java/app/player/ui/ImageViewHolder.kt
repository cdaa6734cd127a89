/*
 * Inflates a cover-image sheet into the given container and shows or hides it by switching
 * visibility, without animation. loadImage passes the possibly null URL through ImageUrls.buildUrl
 * and has ImageLoader center-crop the result into the cover view.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.welsavo.app.brivetec.R
import app.image.load.ImageLoader
import app.eventbus2.ViewTransition
import util.ImageUrls

open class ImageViewHolder(
    container: ViewGroup
) : ViewTransition<Unit>(container) {
    /**
     * Inflated with attachToRoot false and added in init, so it takes the container's layout
     * params but is attached only once.
     */
    val root = LayoutInflater.from(container.context).inflate(
        R.layout.image_view_holder_sheet,
        container,
        false
    )
    private val coverImageView: AppCompatImageView = root.findViewById(R.id.player_episode_cover)
    open val rootId = root.id

    init {
        container.addView(root)
    }

    /**
     * withAnimation is ignored and the sheet is hidden at once; show is its counterpart.
     */
    override fun hide(withAnimation: Boolean) {
        root.visibility = View.GONE
    }

    fun loadImage(imageUrl: String?) {
        ImageLoader.with(root)
            .load(ImageUrls.buildUrl(imageUrl, "originals"))
            .centerCrop()
            .into(coverImageView)
    }

    fun setCoverVisible(isVisible: Boolean) {
        coverImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    open fun show() {
        root.visibility = View.VISIBLE
    }
}
