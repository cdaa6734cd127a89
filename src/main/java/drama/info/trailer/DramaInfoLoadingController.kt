/*
 * Drives a loading placeholder: on construction it registers thirty-four shimmer views from the
 * binding with one ShimmerAnimator, then shows the root and starts the animation. The only public
 * call afterwards is hideShimmer, which hides the root and stops the animator. Because showShimmer
 * is private, an existing controller has no public way to show the placeholder again once it has
 * been hidden.
 */
package drama.info.trailer

import androidx.core.view.isVisible
import app.ui.binding.DramaInfoLoadingBinding
import banner.ShimmerAnimator

class DramaInfoLoadingController(rootView: DramaInfoLoadingBinding) {

    private val binding = rootView
    /**
     * A single shared animator, so startShimmer and stopShimmer are called once on it, not once
     * per view.
     */
    private val shimmerController = ShimmerAnimator()

    init {
        // Every view is added before startShimmer is called at the end of init.
        with(shimmerController) {
            addShimmerTo(binding.dramaInfoLoadingShimmer1)
            addShimmerTo(binding.dramaInfoLoadingShimmer2)
            addShimmerTo(binding.dramaInfoLoadingShimmer3)
            addShimmerTo(binding.dramaInfoLoadingShimmer4)
            addShimmerTo(binding.dramaInfoLoadingShimmer5)
            addShimmerTo(binding.dramaInfoLoadingShimmer6)
            addShimmerTo(binding.dramaInfoLoadingShimmer7)
            addShimmerTo(binding.dramaInfoLoadingShimmer8)
            addShimmerTo(binding.dramaInfoLoadingShimmer9)
            addShimmerTo(binding.dramaInfoLoadingShimmer10)
            addShimmerTo(binding.dramaInfoLoadingShimmer11)
            addShimmerTo(binding.dramaInfoLoadingShimmer12)
            addShimmerTo(binding.dramaInfoLoadingShimmer13)
            addShimmerTo(binding.dramaInfoLoadingShimmer14)
            addShimmerTo(binding.dramaInfoLoadingShimmer15)
            addShimmerTo(binding.dramaInfoLoadingShimmer16)
            addShimmerTo(binding.dramaInfoLoadingShimmer17)
            addShimmerTo(binding.dramaInfoLoadingShimmer18)
            addShimmerTo(binding.dramaInfoLoadingShimmer19)
            addShimmerTo(binding.dramaInfoLoadingShimmer20)
            addShimmerTo(binding.dramaInfoLoadingShimmer21)
            addShimmerTo(binding.dramaInfoLoadingShimmer22)
            addShimmerTo(binding.dramaInfoLoadingShimmer23)
            addShimmerTo(binding.dramaInfoLoadingShimmer24)
            addShimmerTo(binding.dramaInfoLoadingShimmer25)
            addShimmerTo(binding.dramaInfoLoadingShimmer26)
            addShimmerTo(binding.dramaInfoLoadingShimmer27)
            addShimmerTo(binding.dramaInfoLoadingShimmer28)
            addShimmerTo(binding.dramaInfoLoadingShimmer29)
            addShimmerTo(binding.dramaInfoLoadingShimmer30)
            addShimmerTo(binding.dramaInfoLoadingShimmer31)
            addShimmerTo(binding.dramaInfoLoadingShimmer32)
            addShimmerTo(binding.dramaInfoLoadingShimmer33)
            addShimmerTo(binding.dramaInfoLoadingShimmer34)
        }

        // The placeholder is visible and animating as soon as the controller exists, so no
        // separate show call is needed.
        showShimmer()
    }

    private fun showShimmer() {
        binding.root.isVisible = true
        shimmerController.startShimmer()
    }

    /**
     * Visibility is turned off before the animation stops, and calling this again repeats both
     * steps.
     */
    fun hideShimmer() {
        binding.root.isVisible = false
        shimmerController.stopShimmer()
    }

}
