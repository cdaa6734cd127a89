/*
 * Runs after the forward icon rotates back: fades text1 in over 150 ms, keeps the forward
 * container only while isForwardVisible holds, and resets text2's offset and alpha so the next run
 * starts from zero.
 */
package app.ui.playeroverlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ForwardFadeInListener(
    private val overlayView: PlayerOverlayView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        overlayView.binding.text1.run {
            visibility = View.VISIBLE
            alpha = 0f
            animate().alpha(1f).setDuration(150).start()
        }
        overlayView.binding.container.visibility =
            if (overlayView.isForwardVisible) View.VISIBLE else PlayerOverlayView.hiddenVisibility
        overlayView.binding.text2.translationX = 0f
        overlayView.binding.text2.alpha = 0f
    }
}
