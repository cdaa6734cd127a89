/*
 * After the overlay fades out, hides both seek containers and puts the root's alpha back to 1, so
 * the layout is opaque again once its children are shown.
 */
package app.ui.playeroverlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.constraintlayout.widget.ConstraintLayout

internal class HideOverlayListener(
    private val layout: ConstraintLayout,
    private val overlayView: PlayerOverlayView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.alpha = 1f
        overlayView.binding.container2.visibility = PlayerOverlayView.hiddenVisibility
        overlayView.binding.container.visibility = PlayerOverlayView.hiddenVisibility
    }
}
