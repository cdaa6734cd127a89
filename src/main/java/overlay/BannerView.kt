/*
 * Inflates a Lottie loading layout at construction and adds it straight to the container; show and
 * hide only switch its visibility.
 */
package overlay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.eventbus2.ViewTransition
import app.ui.binding.LottieLoadingBinding

class BannerView(container: ViewGroup) : ViewTransition<Unit>(container) {

    val binding = LottieLoadingBinding.inflate(LayoutInflater.from(container.context), container, false).apply {
        container.addView(root)
    }

    /**
     * Read once at construction from the inflated root.
     */
    val viewId = binding.root.id

    override fun hide(withAnimation: Boolean) {
        // INVISIBLE keeps the banner's space in the container, so siblings do not shift when it
        // hides.
        binding.root.visibility = View.INVISIBLE
    }

    fun show() {
        binding.root.visibility = View.VISIBLE
    }
}
