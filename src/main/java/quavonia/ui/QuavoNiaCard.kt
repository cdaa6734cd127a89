/*
 * Inflates a card layout into the container and animates its left container in and out with a 300
 * ms slide-and-fade, while bind wires a QuavoNiaCardView to publish SponsorAdEvent clicks and
 * closes. The hiding flag links show and hide: hide sets it until its animation ends, and show
 * uses it to tell a fully shown card from one still fading out, so calling show mid-hide replays
 * the entrance. The three move methods build a ConstraintSet for cardContainer against different
 * spacers and offsets.
 */
package quavonia.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.sponsor.SponsorAdEvent
import app.ui.binding.QuavoNiaItemBinding
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.widget.QuavoNiaCardView
import util.dpToPx

class QuavoNiaCard(container: ViewGroup, val eventBus: EventBus) : ViewTransition<Unit>(container) {

    companion object {
        /**
         * Slide distance of 36dp converted to pixels once for all cards; show starts from it and
         * hide ends at it.
         */
        private val cardOffset = dpToPx(36F).toFloat()
    }

    private val binding: QuavoNiaItemBinding

    /**
     * True from the start of hide until its end callback runs.
     */
    private var hiding = false

    init {
        val inflater = LayoutInflater.from(container.context)
        // attachToParent is false, so the explicit addView below is the only attach.
        binding = QuavoNiaItemBinding.inflate(inflater, container, false)
        // Adds binding.root to container.
        container.addView(binding.root)
    }

    /**
     * Declared after init, so binding is already assigned when this reads it.
     */
    val viewId: Int = binding.root.id

    fun show() {
        val layout = binding.leftContainer
        // Returns early only when visible and not mid-hide; for example, visible with hiding true
        // falls through and replays the entrance.
        if (layout.visibility == View.VISIBLE && !hiding) {
            return
        }
        hiding = false
        // Stops any in-flight slide before the start values are reset, so an unfinished hide does
        // not keep animating the layout.
        layout.animate().cancel()

        // Starts 36dp low and transparent; the view becomes VISIBLE only once the entrance begins.
        layout.translationY = cardOffset
        layout.alpha = 0f
        layout.animate().translationY(0f).alpha(1f)
            .setDuration(300L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    layout.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }
            })
            .start()
    }

    override fun hide(withAnimation: Boolean) {
        val layout = binding.leftContainer
        // Set before animating, so a show call during the fade replays the entrance instead of
        // returning early.
        hiding = true
        layout.animate().translationY(cardOffset).alpha(0f)
            .setDuration(300L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    hiding = false
                    layout.visibility = View.GONE
                    // Alpha is restored after the view is gone; show resets both alpha and
                    // translation before its next entrance anyway.
                    layout.alpha = 1f
                }
            })
            .start()
    }

    fun bind(quavoNia: QuavoNia) {
        binding.channelCard.apply {
            setTemplate(4)
            setTitle(quavoNia.metadata.title)
            // Callbacks capture this quavoNia, so clicks and closes publish its URLs until
            // bind is called again.
            setOnEventListener(object : QuavoNiaCardView.OnEventListener {
                override fun onClick() {
                    SponsorAdEvent.Clicked(
                        playWhenReady = true,
                        url = quavoNia.destinationUrl,
                        clickUrls = quavoNia.clickUrls
                    ).also { event -> eventBus.publish(SponsorAdEvent::class.java, event) }
                }

                override fun onClose() {
                    SponsorAdEvent.Closed(quavoNia.closeUrls).also { event -> eventBus.publish(SponsorAdEvent::class.java, event) }
                }
            })
        }
    }

    /**
     * Builds a fresh ConstraintSet from cardContainer and applies it back; this one uses
     * spacerStart at BOTTOM with 132dp, where the other two use spacerEnd at END.
     */
    fun moveUp() {
        val constraintSet = ConstraintSet().apply {
            q(binding.cardContainer)
            Y(
                binding.spacerStart.getId(),
                ConstraintSet.BOTTOM,
                dpToPx(132F)
            )
        }
        constraintSet.i(binding.cardContainer)
    }

    /**
     * Differs from moveToLow only in its offset: 56dp here versus 28dp.
     */
    fun moveToMiddle() {
        val constraintSet = ConstraintSet().apply {
            q(binding.cardContainer)
            Y(
                binding.spacerEnd.getId(),
                ConstraintSet.END,
                dpToPx(56F)
            )
        }
        constraintSet.i(binding.cardContainer)
    }

    fun moveToLow() {
        val constraintSet = ConstraintSet().apply {
            q(binding.cardContainer)
            Y(
                binding.spacerEnd.getId(),
                ConstraintSet.END,
                dpToPx(28F)
            )
        }
        constraintSet.i(binding.cardContainer)
    }
}
