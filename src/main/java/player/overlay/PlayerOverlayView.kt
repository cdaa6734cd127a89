/*
 * Draws one status overlay inside the player container from a divider backdrop, an animation view,
 * title and message texts, and a retry icon. Five mode methods (mask, loading, remind, error and
 * error with retry) each make the root visible, then set the visibility of all five children and
 * the divider colour, so a mode fully replaces the previous layout. Tapping the icon hides the
 * overlay and emits RetryClicked. A fade-in ends by emitting LoadCompleted one second later. Both
 * events go onto the passed EventBus, where the controller's observeState reads them.
 */
package player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.LottieStatusBinding

class PlayerOverlayView(container: ViewGroup, val eventBus: EventBus) : ViewTransition<Unit>(container) {
    companion object

    /**
     * The binding is inflated unattached, and the init block then adds its root to the container
     * once.
     */
    private val binding: LottieStatusBinding = LottieStatusBinding.inflate(LayoutInflater.from(container.context), container, false)
    private val rootViewId: Int

    init {
        container.addView(binding.root)
        // Hiding comes before emitting, so any listener that reacts at once already sees the
        // overlay hidden.
        binding.iconImage.setOnClickListener {
            hide()
            eventBus.emit(OverlayState::class.java, OverlayState.RetryClicked)
        }
        // If the layout root has no id, this holds View.NO_ID.
        rootViewId = binding.root.id
    }

    fun getViewId() = rootViewId

    // Raw color resource ids
    private fun applyRemindBackground() = binding.divider.apply {
        setBackgroundColor(ContextCompat.getColor(context, 2131099721))
    }

    private fun applyErrorBackground() = binding.divider.apply {
        setBackgroundColor(ContextCompat.getColor(context, 2131100762))
    }

    /**
     * withAnimation is not used, so the overlay always hides at once. INVISIBLE keeps its layout
     * space. Only the title is cleared, and messageText keeps its old text until an error mode
     * sets it again.
     */
    override fun hide(withAnimation: Boolean) {
        binding.root.visibility = View.INVISIBLE
        binding.titleText.text = ""
    }

    /**
     * Fades only the divider, from its current alpha down to 0 over 500 ms.
     */
    fun playFadeOutAnimation() {
        binding.divider.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        binding.animationView.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The alpha goes back to 1 before hiding, so the next show method does not
                        // display a transparent divider.
                        binding.divider.alpha = 1f
                        hide()
                    }
                })
                .start()
    }

    fun showRoot() {
        binding.root.visibility = View.VISIBLE
    }

    fun showMask() {
        showRoot()
        binding.apply {
            divider.visibility = View.VISIBLE
            animationView.visibility = View.GONE
            titleText.visibility = View.GONE
            iconImage.visibility = View.GONE
            messageText.visibility = View.GONE
            applyErrorBackground()
        }
    }

    /**
     * Here the icon and message are INVISIBLE, so they keep their space, whereas mask and plain
     * error use GONE.
     */
    fun showLoading() {
        showRoot()
        binding.apply {
            divider.visibility = View.VISIBLE
            animationView.visibility = View.VISIBLE
            titleText.visibility = View.GONE
            iconImage.visibility = View.INVISIBLE
            messageText.visibility = View.INVISIBLE
            applyErrorBackground()
        }
    }

    /**
     * This is the only mode that uses the remind background colour.
     */
    fun showRemind(remind: String) {
        showRoot()
        binding.apply {
            divider.visibility = View.VISIBLE
            animationView.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE
            titleText.text = remind
            iconImage.visibility = View.INVISIBLE
            messageText.visibility = View.INVISIBLE
            applyRemindBackground()
        }
    }

    fun showError(errorMessage: String?) {
        showRoot()
        binding.apply {
            divider.visibility = View.VISIBLE
            animationView.visibility = View.GONE
            titleText.visibility = View.GONE
            iconImage.visibility = View.GONE
            messageText.visibility = View.VISIBLE
            messageText.text = errorMessage
            applyErrorBackground()
        }
    }

    /**
     * The visible icon is the view whose click listener, set in init, emits RetryClicked.
     */
    fun showErrorWithRetry(errorMessage: String?) {
        showRoot()
        binding.apply {
            divider.visibility = View.VISIBLE
            animationView.visibility = View.INVISIBLE
            titleText.visibility = View.INVISIBLE
            iconImage.visibility = View.VISIBLE
            messageText.visibility = View.VISIBLE
            messageText.text = errorMessage
            applyErrorBackground()
        }
    }

    fun playFadeInAnimation() {
        binding.animationView.visibility = View.GONE
        showRoot()
        applyErrorBackground()
        // Alpha is reset to 0 first, so the fade always starts from transparent even if the
        // divider was already fully shown.
        binding.divider.alpha = 0f
        binding.divider.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.animationView.visibility = View.VISIBLE
                        // After the 500 ms fade, the animation view reappears, and LoadCompleted
                        // follows after a further 1000 ms posted on the divider.
                        binding.divider.postDelayed({
                            eventBus.emit(OverlayState::class.java, OverlayState.LoadCompleted)
                        }, 1000)
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                .start()
    }
}
