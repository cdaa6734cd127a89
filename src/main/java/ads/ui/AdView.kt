/*
 * Adds an inflated SpacedItemBinding row to the container and animates its labelText in and out,
 * posting TorlaviaRecommend on the bus when the label is tapped. Slide animations move the label
 * by offsetY while fading, and fade animations change only alpha. The hiding flag is set by hide
 * and fadeOut and cleared by slideIn and fadeIn. It lets slideIn run again during a hide
 * animation, while the label is still VISIBLE. The layoutOffset methods change spacer margins
 * through ConstraintSet.
 */
package ads.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.torlavia.TorlaviaState
import app.ui.binding.SpacedItemBinding
import util.DimensionUtil

/**
 * Inflates the item into container and posts TorlaviaRecommend when its label is tapped.
 */
class AdView(container: ViewGroup, eventBus: EventBus) : ViewTransition<Unit>(container) {
    private val binding: SpacedItemBinding
    private val viewId: Int
    private var hiding = false

    /** 视图ID */
    val id: Int
        get() = viewId

    init {
        val inflater = LayoutInflater.from(container.context)
        binding = SpacedItemBinding.inflate(inflater, container, false)
        // The root id is read once here and exposed through id.
        viewId = binding.root.id // 缓存ID
        // The root is attached right away, since inflate was told not to attach it.
        container.addView(binding.root)
        // 监听
        binding.labelText.setOnClickListener { eventBus.post(TorlaviaState::class.java, TorlaviaState.TorlaviaRecommend) }
    }

    override fun hide(withAnimation: Boolean) {
        hiding = true
        // Slides down by offsetY while fading, over 300 ms.
        binding.labelText.animate().translationY(offsetY).alpha(0f).setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        binding.labelText.visibility = View.GONE
                        // Alpha goes back to 1 after GONE, but translationY stays at offsetY until
                        // slideIn or fadeIn resets it.
                        binding.labelText.alpha = 1f
                    }
                }).start()
    }

    fun fadeOut(){
        hiding = true
        // Unlike hide, alpha stays 0 after GONE, so a later fadeIn animates from 0 to 1.
        binding.labelText.animate().alpha(0f).setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        binding.labelText.visibility = View.GONE

                    }
                }).start()
    }

    fun layoutOffsetHigh(){
        ConstraintSet().apply {
            // Each call clones the current layout, so earlier offsets persist, e.g. high then low
            // keeps topSpace's 132dp bottom margin and sets bottomSpace's start margin to 28dp.
            clone(binding.contentLayout)
            setMargin(binding.topSpace.id, ConstraintSet.BOTTOM, DimensionUtil.dp(132f))
            applyTo(binding.contentLayout)
        }
    }

    fun layoutOffsetMid(){
        ConstraintSet().apply {
            clone(binding.contentLayout)
            setMargin(binding.bottomSpace.id, ConstraintSet.START, DimensionUtil.dp(56f))
            applyTo(binding.contentLayout)
        }
    }

    fun layoutOffsetLow(){
        ConstraintSet().apply {
            clone(binding.contentLayout)
            setMargin(binding.bottomSpace.id, ConstraintSet.START, DimensionUtil.dp(28f))
            applyTo(binding.contentLayout)
        }
    }

    fun slideIn() {
        val skipButton = binding.labelText
        // Returns only when fully shown; if a hide or fadeOut is still running, hiding is true and
        // the label slides in again.
        if (skipButton.visibility == View.VISIBLE && !hiding) {//避免重复调用
            return
        }
        hiding = false
        // Starts below and transparent so every slide-in covers the full offset.
        skipButton.translationY = offsetY
        skipButton.alpha = 0f
        skipButton.animate().translationY(0f).alpha(1f).setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // Visibility changes at animation start so the label is seen while it
                        // moves.
                        skipButton.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }
                }).start()
    }

    fun fadeIn() {
        val skipButton = binding.labelText

        // Clears any offset left by hide so the fade happens in place; after hide, alpha is
        // already 1, so the label appears at once.
        skipButton.translationY = 0f
        hiding = false

        skipButton.animate().alpha(1f).setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        skipButton.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }
                }).start()
    }

    companion object {
        /**
         * Shared by all instances and computed once, when the companion is first used.
         */
        private var offsetY: Float = DimensionUtil.dp(100F).toFloat()
    }
}
