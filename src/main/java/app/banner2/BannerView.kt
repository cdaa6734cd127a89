/*
 * Inflates the banner layout into the container and posts a tap event to the EventBus when the
 * logo is clicked. It fades the root in or out over 300 ms. Visibility changes at the start of a
 * show and at the end of a hide.
 */
package app.banner2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.SplashLogoBinding
import com.welsavo.app.brivetec.R
import util.DimensionUtil

open class BannerView(container: ViewGroup, eventBus: EventBus): ViewTransition<Unit>(container) {
    /**
     * Inflated with attachToRoot false and then added in init, so the root is a child of the
     * container from construction.
     */
    private val binding = SplashLogoBinding.inflate(LayoutInflater.from(container.context), container, false)
    open val viewId = binding.root.id

    init {
        container.addView(binding.root)

        binding.logoView.setOnClickListener { onRootClick(eventBus, it) }
    }

    private fun onRootClick(eventBus: EventBus, view: View) {
        eventBus.post(ViewEvent::class.java, ViewEvent.TappedEvent)
    }

    /**
     * The view becomes GONE only when the fade ends, so it stays visible and clickable for those
     * 300 ms.
     */
    override fun hide(withAnimation: Boolean) {
        binding.root.also { layout ->
            layout.animate().alpha(0f).setDuration(300).setListener(HideAnimationListener(layout)).start()
        }
    }

    class HideAnimationListener(private val layout: ConstraintLayout) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            layout.visibility = View.GONE
        }
    }

    fun setPauseIcon(isPause: Boolean) {
        // true selects bg_play_round and false selects bg_pause_round.
        binding.logoView.setImageResource(if (isPause) R.drawable.bg_play_round else R.drawable.bg_pause_round)
    }

    fun resetSize() {
        binding.logoView.also {
            // Changes the existing layout params in place, setting both sides to 60 dp converted
            // to pixels.
            it.layoutParams.width = DimensionUtil.dpToPx(60f)
            it.layoutParams.height = DimensionUtil.dpToPx(60f)
        }
    }

    open fun animateShow() {
        binding.root.also { layout ->
            layout.alpha = 0f
            layout.animate().alpha(1f).setDuration(300).setListener(ShowAnimationListener(layout)).start()
        }
    }

    class ShowAnimationListener(private val layout: ConstraintLayout) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            layout.visibility = View.VISIBLE
        }
    }

    companion object
}
