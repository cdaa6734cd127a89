/*
 * Removes a view from layout once its fade-out finishes and leaves it opaque for its next
 * appearance.
 */
package drama.info.trailer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeOutEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        view.alpha = 1f // Reset alpha
    }
}
