/*
 * Inflates the seek overlay into the player container and animates it. Taps on the two icons post
 * rewind or forward actions to the event bus. Each seek call reuses one AnimatorSet per side: the
 * icon turns and its counter slides out, then on end the icon turns back and a fade-in listener
 * swaps labels and resets the counter. show and hide fade the root in or out, and the layout
 * methods adjust sizes and margins in place.
 */
package app.ui.playeroverlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.ContentRowBinding
import util.DimensionUtil

class PlayerOverlayView(
    container: ViewGroup,
    eventBus: EventBus
) : ViewTransition<Unit>(container) {
    companion object {
        /**
         * Visibility used for every hidden state here and by the listeners.
         */
        const val hiddenVisibility = View.GONE
    }

    /**
     * Set by the controller from the main controller state; the fade-in listeners read it to
     * decide whether a seek container stays shown.
     */
    var isForwardVisible = false
    private val forwardAnimatorSet = AnimatorSet()
    private val rewindAnimatorSet = AnimatorSet()
    /**
     * Inflated unattached and then added to the container in init.
     */
    internal val binding = ContentRowBinding.inflate(LayoutInflater.from(container.context), container, false)

    val overlayViewId = binding.root.id

    init {
        container.addView(binding.root)
        binding.icon2.setOnClickListener {
            eventBus.post(PlayerOverlayAction::class.java, PlayerOverlayAction.RewindAction)
        }

        binding.icon.setOnClickListener {
            eventBus.post(PlayerOverlayAction::class.java, PlayerOverlayAction.ForwardAction)
        }
    }

    fun showForwardAnimation() {
        binding.container.visibility = View.VISIBLE
        // Listeners go first so that ending a running set does not fire its end callback and start
        // a second turn-back; end then snaps the old animators to their final values.
        forwardAnimatorSet.removeAllListeners()
        forwardAnimatorSet.end()
        forwardAnimatorSet.cancel()
        val rotation = ObjectAnimator.ofFloat(binding.icon, "rotation", 0f, 90f)
        val text2 = binding.text2
        // Starts from the current offset and alpha, so a repeat tap continues from where the label
        // is; after a run that reset them, it moves 0 to 130 px and alpha 0 to 1.
        val animatorX =
            ObjectAnimator.ofFloat(text2, "translationX", text2.translationX, 130f)
        val animatorY = ObjectAnimator.ofFloat(text2, "alpha", text2.alpha, 1f)

        forwardAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                binding.text1.visibility = hiddenVisibility
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.icon.animate().rotation(0f).setDuration(150)
                    .setListener(ForwardFadeInListener(this@PlayerOverlayView))
            }
        })
        with(forwardAnimatorSet)
        {
            // Applies to each child, so turn, slide and fade all take 150 ms.
            duration = 150
            play(rotation).with(animatorX).with(animatorY)
            start()
        }
    }

    fun showRewindAnimation() {
        binding.container2.visibility = View.VISIBLE
        rewindAnimatorSet.removeAllListeners()
        rewindAnimatorSet.end()
        rewindAnimatorSet.cancel()
        val rotation = ObjectAnimator.ofFloat(binding.icon2, "rotation", 0f, -90f)
        val text4 = binding.text4
        // Mirrors the forward case: left by 130 px with an opposite quarter turn.
        val animatorX = ObjectAnimator.ofFloat(text4, "translationX", text4.translationX, -130f)
        val animatorY = ObjectAnimator.ofFloat(text4, "alpha", text4.alpha, 1f)
        rewindAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                binding.text3.visibility = hiddenVisibility
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.icon2.animate().rotation(0f).setDuration(150)
                    .setListener(RewindFadeInListener(this@PlayerOverlayView))
            }
        })
        with(rewindAnimatorSet) {
            duration = 150
            play(rotation).with(animatorX).with(animatorY)
            start()
        }
    }

    fun setForwardText(text: String) {
        binding.text2.text = text
    }

    fun setRewindText(text: String) {
        binding.text4.text = text
    }

    fun applyLargeButtons() {
        val rewindIconParams = binding.icon2.layoutParams
        rewindIconParams.width = DimensionUtil.dp(60f)
        rewindIconParams.height = DimensionUtil.dp(60f)
        // Same style resource id for all four labels; both icons become 60 dp square.
        binding.text3.setTextAppearance(2132017258)
        binding.text4.setTextAppearance(2132017258)

        val forwardIconParams = binding.icon.layoutParams
        forwardIconParams.width = DimensionUtil.dp(60f)
        forwardIconParams.height = DimensionUtil.dp(60f)
        binding.text1.setTextAppearance(2132017258)
        binding.text2.setTextAppearance(2132017258)
    }

    fun applyWideLayout() {
        val constraintSet = ConstraintSet()
        // Cloning keeps all current constraints, so only these two margins change.
        constraintSet.clone(binding.layout)
        // 80 dp here against 40 dp in the narrow layout.
        constraintSet.setMargin(binding.legacySpacer2.id, ConstraintSet.START, DimensionUtil.dp(80f))
        constraintSet.setMargin(binding.spacer.id, ConstraintSet.END, DimensionUtil.dp(80f))
        constraintSet.applyTo(binding.layout)
    }

    fun applyNarrowLayout() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.layout)
        constraintSet.setMargin(binding.legacySpacer2.id, ConstraintSet.START, DimensionUtil.dp(40f))
        constraintSet.setMargin(binding.spacer.id, ConstraintSet.END, DimensionUtil.dp(40f))
        constraintSet.applyTo(binding.layout)
    }

    fun show() {
        binding.root.run {
            // Starting from 0 makes the fade run from fully clear even if the root was already
            // visible.
            alpha = 0f
            animate().alpha(1f)
                .setDuration(150)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        binding.container2.visibility = View.VISIBLE
                        binding.container.visibility = View.VISIBLE
                    }
                })
                .start()
        }

    }

    /**
     * Fades out over 150 ms whether or not withAnimation is set; HideOverlayListener finishes the
     * hide.
     */
    override fun hide(withAnimation: Boolean) {
        val layout = binding.root
        layout.animate().alpha(0f).setDuration(150)
            .setListener(HideOverlayListener(layout, this))
            .start()
    }
}
