/*
 * Inflates a three-image layout into the given container and animates its parts. firstImage slides
 * down out of view, thirdImage slides up, and secondImage fades out and is then made GONE. Every
 * animation lasts 300 ms and uses the image's ViewPropertyAnimator, so a new call on the same
 * image and property cancels the running one. show and hide move all three parts, while the
 * controller can also move each part alone.
 */
package overlay2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.ThreeImageBinding

open class OverlayView(container: ViewGroup, eventBus: EventBus) :
    ViewTransition<Unit>(container) {
    private val binding: ThreeImageBinding
    val viewId: Int

    init {
        val context = container.context
        val inflater = LayoutInflater.from(context)
        // The root is inflated unattached and then added with addView, which appends it as the
        // container's last child.
        binding = ThreeImageBinding.inflate(inflater, container, false)
        viewId = binding.root.id
        container.addView(binding.root)
    }

    /**
     * withAnimation is ignored here, so all three parts always animate out.
     */
    public override fun hide(withAnimation: Boolean) {
        slideOutTop()
        fadeOutImage()
        slideOutBottom()
    }

    fun slideOutBottom() {
        // The image moves down by its laid-out height: for example, 120 px gives translationY 120,
        // fully below its resting place. An image not yet measured has height 0 and does not move.
        binding.firstImage.animate()
            .translationY(binding.firstImage.height.toFloat())
            .setDuration(300)
            .start()
    }

    fun fadeOutImage() {
        binding.secondImage.apply {
            // Each fade method sets its own listener because the view's animator keeps the last
            // listener given. Without this, a fade-in could reuse HideOnEndListener and end with
            // the image GONE.
            animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(HideOnEndListener(this))
                .start()
        }
    }

    fun slideOutTop() {
        // The negative height moves the image up; for example, 80 px gives -80.
        binding.thirdImage.animate()
            .translationY(-binding.thirdImage.height.toFloat())
            .setDuration(300)
            .start()
    }

    /**
     * Slide distances read the laid-out height, so they follow these values only after a layout
     * pass has applied them.
     */
    fun setDimHeights(topDimHeight: Int, bottomDimHeight: Int) {
        binding.thirdImage.layoutParams.height = topDimHeight
        binding.firstImage.layoutParams.height = bottomDimHeight
    }

    open fun show() {
        slideInTop()
        fadeInImage()
        slideInBottom()
    }

    fun slideInBottom() {
        binding.firstImage.animate()
            .translationY(0f)
            .setDuration(300)
            .start()
    }

    fun fadeInImage() {
        binding.secondImage.apply {
            // An already visible image keeps its current alpha, so it is not reset to 0 and a
            // running fade-out is turned back towards opaque.
            // Starting from transparent keeps the image from flashing fully opaque when it turns
            // VISIBLE at animation start.
            if (visibility != View.VISIBLE) alpha = 0f
            animate()
                .setListener(ShowOnStartListener(this))
                .alpha(1f)
                .setDuration(300)
                .start()
        }
    }

    fun slideInTop() {
        binding.thirdImage.animate()
            .translationY(0f)
            .setDuration(300)
            .start()
    }

    private class HideOnEndListener(
        private val view: AppCompatImageView
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Setting GONE once the image is fully transparent removes it from layout.
            view.visibility = View.GONE
        }
    }

    private class ShowOnStartListener(
        private val view: AppCompatImageView
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            // This undoes the GONE left by a fade-out as soon as the alpha starts rising.
            view.visibility = View.VISIBLE
        }
    }

    companion object
}
