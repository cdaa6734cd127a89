/*
 * Inflates the lock button layout into the container and animates it. Showing and hiding slide it
 * 100dp vertically while fading over 300ms. Both are posted to the root view's message queue, so
 * they start on a later pass of the UI thread. fadeIn and fadeOut change only alpha, and the move
 * methods rewrite single margins in the content ConstraintLayout.
 */
package player.lock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.IconLabelBinding
import util.DimensionUtil.dp

class PlayerLockView(container: ViewGroup, eventBus: EventBus) : ViewTransition<Unit>(container) {

    /**
     * Inflated without attaching, which is why the init block adds the root to the container
     * explicitly.
     */
    private val binding: IconLabelBinding = IconLabelBinding.inflate(
        LayoutInflater.from(container.context),
        container,
        /* attachToParent = */ false
    )

    /**
     * Read once from the inflated root at construction.
     */
    val viewId = binding.root.id

    init {
        container.addView(binding.root)

        // A tap only posts an event and does not change the icon itself; the icon is set from
        // outside through setLockIcon.
        binding.buttonsRow.setOnClickListener {
            eventBus.post(PlayerLockEvent::class.java, PlayerLockEvent.LockToggleEvent)
        }
    }

    /**
     * withAnimation is not read, so hiding always animates.
     */
    override fun hide(withAnimation: Boolean) {
        binding.root.post { hideLockAnimated() }
    }

    fun fadeOut() {
        binding.root.animate().alpha(0F).setDuration(300).start()
    }

    fun setLockIcon(lock: Boolean) {
        binding.iconView.setImageResource(
            if (lock) {
                R.drawable.ic_lock
            } else {
                R.drawable.ic_unlock
            }
        )
    }

    fun setLockText(text: String) {
        binding.labelView.text = text
    }

    fun setLockTextVisible(isShow: Boolean) {
        binding.labelView.isVisible = isShow
    }

    /**
     * Each move clones the current constraints and changes one margin. Top sets the buttons row's
     * bottom margin, while middle and bottom set the spacer's start margin, so going from top to
     * middle keeps the 34dp bottom margin.
     */
    fun moveLockToTop() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.setMargin(
            binding.buttonsRow.id,
            ConstraintSet.BOTTOM,
            dp(34F)
        )
        constraintSet.applyTo(binding.contentLayout)
    }

    fun moveLockToMiddle() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.setMargin(
            binding.spacer.id,
            ConstraintSet.START,
            dp(56F)
        )
        constraintSet.applyTo(binding.contentLayout)
    }

    fun moveLockToBottom() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.setMargin(
            binding.spacer.id,
            ConstraintSet.START,
            dp(20F)
        )
        constraintSet.applyTo(binding.contentLayout)
    }

    fun prepareAndShow() {
        // Resetting to alpha 0 and 100dp down makes the slide-in start from that position even if
        // the view was already visible.
        binding.root.alpha = 0F
        binding.root.translationY = dp(100F).toFloat()

        binding.root.post { showLockAnimated() }
    }

    fun fadeIn() {
        binding.root.animate().alpha(1F).setDuration(300).start()
    }

    private fun hideLockAnimated() {
        binding.root.animate()
            .alpha(0F)
            .translationY(dp(100F).toFloat())
            .setDuration(300)
            .start()
    }

    private fun showLockAnimated() {
        binding.root.animate()
            .alpha(1F)
            .translationY(0F)
            .setDuration(300)
            .start()
    }
}
