/*
 * Inflates a panel with Next and Stay buttons and a tips text into the container, and posts a
 * dismiss or replay TorlaviaState to the event bus when those buttons are tapped. Each piece
 * slides and fades over 300 ms. Show listeners make a view visible when the animation starts, and
 * hide listeners set GONE only when it ends. The layout methods each change one margin in the
 * panel's ConstraintLayout.
 */
package player.torlavia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import app.R
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import util.DimensionUtil.dp
import app.torlavia.TorlaviaState
import app.ui.binding.SpacerPanelBinding

class TorlaviaView constructor(
    container: ViewGroup,
    private val eventBus: EventBus
) : ViewTransition<Unit>(container) {

    /**
     * Inflated unattached, so the init block has to add the root itself; the container still
     * provides layout params.
     */
    private val binding: SpacerPanelBinding =
        SpacerPanelBinding.inflate(LayoutInflater.from(container.context), container, false)

    val rootId = binding.root.id

    init {
        container.addView(binding.root)
        binding.primaryText.setOnClickListener(::onNextClick)
        binding.labelText.setOnClickListener(::onStayClick)
    }

    private fun onNextClick(view: View) {
        eventBus.post(
            TorlaviaState::class.java,
            TorlaviaState.TorlaviaDismiss
        )
    }

    private fun onStayClick(view: View) {
        eventBus.post(
            TorlaviaState::class.java,
            TorlaviaState.TorlaviaReplay
        )
    }

    /**
     * Ignores withAnimation and hides the whole panel at once, not the single buttons.
     */
    override fun hide(withAnimation: Boolean) {
        binding.container.visibility = View.GONE
    }

    /**
     * Slides down by nextOffset pixels while fading out; GONE is applied only when the animation
     * ends.
     */
    fun slideOutAndHide(view: View) {
        view.animate()
            .translationY(nextOffset)
            .alpha(0f)
            .setDuration(300)
            .setListener(HideViewOnEnd(view))
            .start()
    }

    fun hideNextTips() {
        val view = binding.secondaryText
        view.animate()
            .translationY(tipOffset)
            .alpha(0f)
            .setDuration(300)
            .setListener(HideTextOnEnd(view))
            .start()
    }

    fun hideNextButton() {
        slideOutAndHide(binding.primaryText)
    }

    fun hideStayButton() {
        slideOutAndHide(binding.labelText)
    }

    /**
     * With a following item, Next uses torlavia_next_ep and the player_icon_ep_next start icon.
     * Otherwise it uses torlavia_next_pg, and zero ids clear every compound drawable.
     */
    fun setNextLabel(hasNext: Boolean) {
        if (hasNext) {
            binding.primaryText.text = container.context.getString(R.string.torlavia_next_ep)
            binding.primaryText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.player_icon_ep_next,
                0, 0, 0
            )
        } else {
            binding.primaryText.text = container.context.getString(R.string.torlavia_next_pg)
            binding.primaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Clones the current constraints so only leftSpace's bottom margin changes, to 132 dp; margins
     * set by the other layout methods stay in place.
     */
    fun applyLayoutWithNext() {
        val set = ConstraintSet()
        set.clone(binding.container)
        set.setMargin(binding.leftSpace.id, ConstraintSet.BOTTOM, dp(132f))
        set.applyTo(binding.container)
    }

    /**
     * Same clone-and-apply step, setting rightSpace's end margin to 56 dp; the minimal layout sets
     * 28 dp.
     */
    fun applyLayoutCompact() {
        val set = ConstraintSet()
        set.clone(binding.container)
        set.setMargin(binding.rightSpace.id, ConstraintSet.END, dp(56f))
        set.applyTo(binding.container)
    }

    fun applyLayoutMinimal() {
        val set = ConstraintSet()
        set.clone(binding.container)
        set.setMargin(binding.rightSpace.id, ConstraintSet.END, dp(28f))
        set.applyTo(binding.container)
    }

    fun showNextTips(nextTips: String) {
        val view = binding.secondaryText
        // The text is only replaced in the start listener, so the view sits invisible at its
        // offset with the old text until the animation begins.
        view.translationY = tipOffset
        view.alpha = 0f
        view.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(300)
            .setListener(ShowTextOnStart(view, nextTips))
            .start()
    }

    fun slideInAndShow(view: View) {
        // Resetting the start position first means every show slides up from nextOffset and fades
        // in, even when the view is already visible.
        view.translationY = nextOffset
        view.alpha = 0f
        view.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(300)
            .setListener(ShowViewOnStart(view))
            .start()
    }

    fun showNextButton() {
        slideInAndShow(binding.primaryText)
    }

    fun showStayButton() {
        slideInAndShow(binding.labelText)
    }

    private class HideViewOnEnd(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }

    /**
     * Keeps a plain GONE at the end of the tips fade; the text stays in the view.
     */
    private class HideTextOnEnd(private val view: AppCompatTextView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }

    /**
     * Sets the text and visibility together so the new tip only appears once the fade-in starts.
     */
    private class ShowTextOnStart(
        private val view: AppCompatTextView,
        private val text: String
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }

    private class ShowViewOnStart(private val view: View) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Both offsets are converted to pixels once, when the companion is first initialised, and are
     * shared by every TorlaviaView.
     */
    companion object {
        private var nextOffset = dp(32f).toFloat()
        private var tipOffset = dp(19f).toFloat()
    }
}
