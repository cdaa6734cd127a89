/*
 * Builds a live-channel sheet with a logo, a live animation and two text lines, adds it to the
 * container, and lets the owner set the texts and toggle the animation. Tapping the logo
 * dispatches ChildLockDismissEffect.Dismiss to the store passed at construction, so that store
 * must stay usable for as long as the view can be tapped. Leaving is animated: hide fades the
 * whole sheet out and slideOut moves it by the negative of a dimension resource.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.welsavo.app.brivetec.R
import episode.Animations
import app.player.event.ChildLockDismissEffect
import redux.Store
import app.eventbus2.ViewTransition

open class LiveChannelViewHolder(
    container: ViewGroup,
    store: Store<*>
) : ViewTransition<Unit>(container) {

    private val root = LayoutInflater.from(container.context).inflate(
        R.layout.live_channel_view_holder_sheet,
        container,
        false
    )
    private val logoImage: AppCompatImageView = root.findViewById(R.id.player_live_channel_logo)
    private val liveView: LottieAnimationView = root.findViewById(R.id.player_live_channel_live_anim)
    private val channelTitleText: AppCompatTextView = root.findViewById(R.id.player_live_channel_title)
    private val dramaNameText: AppCompatTextView = root.findViewById(R.id.player_live_channel_drama)
    open val rootId = root.id
    /**
     * Read once in pixels; slideOut negates it.
     */
    private val slideDistance = container.resources.getDimension(R.dimen.player_controller_layout_button_slide_distance)

    init {
        container.addView(root)
        logoImage.setOnClickListener { store.dispatch(ChildLockDismissEffect.Dismiss) }
    }

    /**
     * withAnimation is ignored; the fade always runs.
     */
    override fun hide(withAnimation: Boolean) {
        Animations.helper.fadeOut(root, 3)
    }

    fun setChannelTitle(channelTitle: String) {
        channelTitleText.text = channelTitle
    }

    fun setDramaName(dramaName: String) {
        dramaNameText.text = dramaName
    }

    /**
     * GONE rather than INVISIBLE, so the hidden animation gives up its layout space.
     */
    fun setLiveVisible(isVisible: Boolean) {
        liveView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    open fun slideOut() {
        Animations.helper.slide(
            view = root,
            direction = 3,
            translation = -slideDistance
        )
    }
}
