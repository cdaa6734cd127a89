/*
 * Inflates the pre-roll card layout into the container and animates the card in and out. hide
 * slides the card down by HIDDEN_OFFSET while fading it, and fadeOut only fades it; both set the
 * shared hiding flag, and fadeIn and show clear it. The listener classes change visibility at
 * animation end for the out-animations and at animation start for the in-animations. As a result,
 * the card becomes invisible only after it has finished leaving and visible as soon as it starts
 * entering. bind fills the card from a QuavoNia and turns its clicks into SponsorAdEvent posts,
 * and the move methods rewrite single margins through a ConstraintSet.
 */
package app.player.quavonia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.sponsor.SponsorAdEvent
import app.ui.binding.QuavoNiaPairBinding
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.widget.QuavoNiaCardView
import util.DimensionUtil.dpToPx

/**
 * QuavoNia 前置廣告卡片 View。
 */
class QuavoNiaPreRollView(container: ViewGroup, val eventBus: EventBus) :
        ViewTransition<Unit>(container) {

    private val binding: QuavoNiaPairBinding

    /** 根 view 的 id，供外部依此 id 設定其他參數。 */
    val viewId: Int
    /**
     * Set when hide or fadeOut starts and cleared by fadeIn or show, which lets show restart a
     * card that is still visible but on its way out.
     */
    private var hiding = false

    init {
        val layoutInflater = LayoutInflater.from(container.context)

        // Inflated without attaching to the container, then added explicitly below so the root id
        // can be read first.
        binding = QuavoNiaPairBinding.inflate(layoutInflater, container, false)
        viewId = binding.root.id

        container.addView(binding.root)
    }

    /**
     * 向下滑出並淡出後隱藏，不論 [withAnimation] 為何皆執行動畫。
     */
    override fun hide(withAnimation: Boolean) {
        hiding = true
        with(binding.channelCard) {
            // animate() returns the card's single ViewPropertyAnimator, and setListener replaces
            // its one listener, so only the listener from the latest hide, fade or show call
            // reacts.
            animate()
                .translationY(HIDDEN_OFFSET)
                .alpha(0f)
                    .setDuration(300L)
                    .setListener(SlideOutEndListener(this))
                    .start()
        }
    }

    /** 淡出 */
    fun fadeOut() {
        // Only alpha is animated here, so translationY keeps whatever value it had.
        hiding = true
        with(binding.channelCard) {
            animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(FadeOutEndListener(this))
                    .start()
        }
        
    }

    fun bind(quavoNia: QuavoNia) {
        with(binding.channelCard) {
            setTemplate(4)
            setTitle(quavoNia.metadata.title)

            // Each bind replaces the previous listener, so events carry the URLs of the latest
            // QuavoNia.
            setOnEventListener(object : QuavoNiaCardView.OnEventListener {
                override fun onMainClick() {
                    eventBus.post(
                            SponsorAdEvent::class.java,
                            SponsorAdEvent.Clicked(false, quavoNia.destinationUrl, quavoNia.clickUrls))
                }

                override fun onCloseClick() {
                    eventBus.post(SponsorAdEvent::class.java, SponsorAdEvent.Closed(quavoNia.closeUrls))
                }
            })
        }
    }

    /** 將底部邊距設為 132 dp */
    fun moveCardToTop() {
        // Each move method copies the layout's current constraints, changes one margin, and
        // applies the result back, leaving all other constraints as they were.
        binding.contentLayout.let { contentLayout->
            val set = ConstraintSet()
            set.clone(contentLayout)
            // dpToPx converts the 132 dp to pixels for the bottom margin of leftSpacer.
            set.setMargin(binding.leftSpacer.id, ConstraintSet.BOTTOM, dpToPx(132f))
            set.applyTo(contentLayout)
        }
    }

    fun moveCardToStart56() {
        binding.contentLayout.let { contentLayout ->
            val set = ConstraintSet()
            set.clone(contentLayout)
            // Same as moveCardToStart28 except for the 56 dp start margin on rightSpacer, so
            // whichever of the two runs last wins.
            set.setMargin(binding.rightSpacer.id, ConstraintSet.START, dpToPx(56f))
            set.applyTo(contentLayout)
        }
    }

    fun moveCardToStart28() {
        binding.contentLayout.let { contentLayout ->
            val set = ConstraintSet()
            set.clone(contentLayout)
            set.setMargin(binding.rightSpacer.id, ConstraintSet.START, dpToPx(28f))
            set.applyTo(contentLayout)
        }
    }

    /** 淡入 */
    fun fadeIn() {
        with (binding.channelCard) {
            // Reset because an earlier hide leaves the card at HIDDEN_OFFSET, and this fade
            // animates only alpha.
            translationY = 0f
            hiding = false
            animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(FadeInStartListener(this))
                    .start()
        }
    }

    /**
     * 帶動畫檢視動畫於底下出現。
     */
    fun show() {
        with(binding.channelCard) {
            // An already visible card is left as is, unless a hide or fade-out is still running.
            if (isVisible && !hiding) {
                return
            }
            hiding = false
            // Starting from the offset at zero alpha makes the card rise by HIDDEN_OFFSET while it
            // fades in over 300 ms.
            translationY = HIDDEN_OFFSET
            alpha = 0f
            animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(300L)
                    .setListener(ShowOnStartListener(this))
                    .start()
        }
    }

    class SlideOutEndListener(private val view: QuavoNiaCardView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // The slide-out keeps translationY at the offset but restores alpha to 1 once the card
            // is gone.
            view.isVisible = false
            view.alpha = 1f
        }
    }

    class FadeOutEndListener(private val view: QuavoNiaCardView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Alpha stays at 0 after this ends, so the card needs fadeIn or show to become visible
            // again.
            view.isVisible = false
        }
    }

    class FadeInStartListener(private val view: QuavoNiaCardView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            // Made visible at the start so the whole alpha animation can be seen.
            view.isVisible = true
        }

        override fun onAnimationEnd(animation: Animator) {
        }
    }

    class ShowOnStartListener(private val view: QuavoNiaCardView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            view.isVisible = true
        }

        override fun onAnimationEnd(animation: Animator) {
        }
    }

    
    companion object {
        const val MARGIN = 8
        /**
         * 36 dp in pixels, computed once when the companion is first loaded and used as the slide
         * distance by both hide and show.
         */
        private var HIDDEN_OFFSET: Float = dpToPx(36f).toFloat()
    }
}
