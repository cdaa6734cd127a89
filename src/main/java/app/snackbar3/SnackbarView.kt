/*
 * Inflates a snackbar layout into the given container and animates it in and out. The root starts
 * fully transparent and is added to the container at once. show slides it down from -72 dp while
 * fading in over 600 ms, and hide fades it out while sliding back up before setting it GONE. The
 * action and close buttons run their optional callbacks, then post the matching SnackbarAction on
 * the event bus.
 */
package app.snackbar3

import util.DimensionUtil
import kotlin.Function0
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.SnackbarBinding

class SnackbarView(container: ViewGroup, private val eventBus: EventBus) : ViewTransition<Unit>(container) {

    private val binding: SnackbarBinding

    val viewId: Int

    init {
        val inflater = LayoutInflater.from(container.context)
        // Uses the container for layout params without attaching; the root is added explicitly
        // below.
        binding = SnackbarBinding.inflate(inflater, container, false)
        viewId = binding.root.id
        // Only alpha is cleared here; visibility keeps the layout's value until the first hide
        // sets it GONE.
        binding.root.alpha = 0f
        container.addView(binding.root)
    }

    private fun hideView(view: View?) {
        view?.animate()
            ?.alpha(0.toFloat())
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.translationY(hiddenTranslationY)
            ?.setDuration(600)
            ?.setListener(object : AnimatorListenerAdapter() {
                // ViewPropertyAnimator keeps one listener, so this replaces the show listener and
                // an interrupted show no longer requests focus.
                override fun onAnimationEnd(animation: Animator) {
                    // GONE is applied only after the fade ends, so the fade-out stays visible
                    // while it runs.
                    view.visibility = hiddenVisibility
                }
            })
            ?.start()
    }

    private fun showView(view: View?) {
        view?.apply {
            // Resets to the hidden offset and zero alpha, so each show starts from the same place
            // even after an interrupted hide.
            translationY = hiddenTranslationY
            alpha = 0f
            animate()
                .alpha(1f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .translationY(0f)
                .setDuration(600)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // Made visible on start because a previous hide left the root GONE.
                        view.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Focus is requested once the view is fully shown and in place.
                        requestFocus()
                    }
                })
                .start()
        }
    }

    /**
     * Always animates, whatever withAnimation is.
     */
    override fun hide(withAnimation: Boolean) {
        hideView(binding.root)
    }

    fun show() {
        showView(binding.root)
    }

    fun setActionListener(actionClickListener: Function0<Unit>?) {
        binding.snackbarCommonAction.setOnClickListener {
            // The caller's callback runs before the bus event is posted.
            actionClickListener?.invoke()
            eventBus.post(SnackbarAction::class.java, SnackbarAction.ActionClicked)
        }
    }

    fun setActionText(text: String) {
        binding.snackbarCommonAction.text = text
    }

    fun setVisible(visible: Boolean) {
        // GONE instead of INVISIBLE, so a hidden action button takes no layout space.
        binding.snackbarCommonAction.visibility = if (visible) View.VISIBLE else hiddenVisibility
    }

    fun setCloseListener(closeClickListener: Function0<Unit>?) {
        binding.closeButton.setOnClickListener {
            closeClickListener?.invoke()
            eventBus.post(SnackbarAction::class.java, SnackbarAction.CloseClicked)
        }
    }

    fun setMessage(text: CharSequence) {
        binding.messageText.text = text
    }

    companion object {
        /**
         * Computed once per class; the negative offset puts the hidden position 72 dp above the
         * resting place.
         */
        private val hiddenTranslationY = DimensionUtil.dpToPx(-72f).toFloat()
        const val hiddenVisibility: Int = View.GONE
    }
}
