/*
 * Inflates a sheet of three images into the container and animates them as a group. slideIn makes
 * the sheet visible, slides the left and right images in with opposite offsets of one dimension
 * resource and fades the center image in. hide reverses this with fades and ignores withAnimation.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.welsavo.app.brivetec.R
import episode.Animations
import app.eventbus2.ViewTransition

open class ThreeImageViewHolder(
    container: ViewGroup
) : ViewTransition<Unit>(container) {

    private val root = LayoutInflater.from(container.context).inflate(
        R.layout.three_image_view_holder_sheet,
        container,
        false
    )
    private val leftImage: AppCompatImageView = root.findViewById(R.id.player_three_image_left)
    private val centerImage: AppCompatImageView = root.findViewById(R.id.player_three_image_center)
    private val rightImage: AppCompatImageView = root.findViewById(R.id.player_three_image_right)
    open val rootId = root.id
    /**
     * In pixels; the left image uses the negative value and the right image the positive one.
     */
    private val slideDistance = container.resources.getDimension(R.dimen.player_controller_layout_button_slide_distance)

    init {
        container.addView(root)
    }

    /**
     * Left and right use fadeOut with different direction codes; the center uses fadeOutSimple.
     */
    override fun hide(withAnimation: Boolean) {
        Animations.helper.let {
            it.fadeOut(leftImage, 3)
            it.fadeOutSimple(centerImage)
            it.fadeOut(rightImage, 4)
        }
    }

    open fun slideIn() {
        root.visibility = View.VISIBLE
        Animations.helper.let {
            it.slide(leftImage, 3, translation = -slideDistance)
            it.fadeIn(centerImage)
            it.slide(rightImage, 4, translation = slideDistance)
        }
    }
}
