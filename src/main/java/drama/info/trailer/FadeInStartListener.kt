/*
 * Makes a view visible at the moment its fade-in animation starts.
 */
package drama.info.trailer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeInStartListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
