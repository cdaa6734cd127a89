/*
 * Rewind twin of the forward fade-in: after icon2 turns back it fades text3 in over 150 ms, resets
 * text4, and keeps container2 only while isForwardVisible holds, the same flag the forward side
 * reads.
 */
package app.ui.playeroverlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class RewindFadeInListener(private val overlayView: PlayerOverlayView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        overlayView.binding.text3.run {
            visibility = View.VISIBLE
            alpha = 0f
            animate().alpha(1f).setDuration(150).start()
        }

        overlayView.binding.container2.visibility =
            if (overlayView.isForwardVisible) View.VISIBLE else PlayerOverlayView.hiddenVisibility
        overlayView.binding.text4.translationX = 0f
        overlayView.binding.text4.alpha = 0f
    }
}
