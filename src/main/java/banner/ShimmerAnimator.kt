/*
 * Builds looping colour-pulse animations for placeholder views and starts or cancels them as a
 * group. addShimmerTo animates a view's GradientDrawable colour when it has one and the background
 * colour otherwise, between two gray shades. Nothing runs until startShimmer is called.
 */
package banner

import android.animation.ObjectAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.welsavo.app.brivetec.R
import java.util.LinkedHashSet

class ShimmerAnimator {

    companion object

    /**
     * Kept in insertion order; each call adds a new animator, so adding the same view twice
     * animates it twice.
     */
    private var animators: MutableSet<ObjectAnimator> = LinkedHashSet()

    fun addShimmerTo(view: View) {
        val startColor = ContextCompat.getColor(view.context, R.color.shimmer_gray_start)
        val endColor = ContextCompat.getColor(view.context, R.color.shimmer_gray_end)

        var offsetAnimator: ObjectAnimator
        val background = view.background

        // Animating the drawable keeps its shape and corners, whereas setting backgroundColor on a
        // non-colour background replaces it with a flat colour.
        if (background as? GradientDrawable == null) {
            offsetAnimator =
                ObjectAnimator.ofArgb(view, "backgroundColor", *intArrayOf(startColor, endColor))
        } else {
            offsetAnimator = ObjectAnimator.ofArgb(
                view.background as GradientDrawable,
                "color",
                *intArrayOf(startColor, endColor)
            )
        }

        // Runs one second in each direction and reverses forever, so the colour pulses until
        // cancelled.
        offsetAnimator.duration = 1000L
        offsetAnimator.repeatCount = ObjectAnimator.INFINITE
        offsetAnimator.repeatMode = ObjectAnimator.REVERSE
        offsetAnimator.interpolator = LinearInterpolator()

        animators.add(offsetAnimator)
    }

    fun startShimmer() {
        animators.forEach { it.start() }
    }

    fun stopShimmer() {
        // Cancelling leaves every animator in the set, so startShimmer can run them again.
        animators.forEach { it.cancel() }
    }
}
