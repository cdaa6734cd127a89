/*
 * Tutorial overlay inflated from a view binding into the container, with two guide sections and a
 * Compose scene. Clicking the first guide swaps to the second. Clicking the second hides both and
 * shows the Compose row, and tapping that row posts ZoomTeachEvent on the bus. show and hide
 * toggle the root's visibility, and applyLayoutSizes resizes the guide elements from the screen
 * height and fixed dp values.
 */
package app.tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.ComposeSectionBinding
import util.DimensionUtil

internal open class TutorialView(
    container: ViewGroup,
    eventBus: EventBus
) : ViewTransition<Unit>(container) {
    /**
     * Inflated with attachToRoot false; the init block adds the root to the container itself.
     */
    val binding =
        ComposeSectionBinding.inflate(LayoutInflater.from(container.context), container, false)
    /**
     * The two guide sections inside the root.
     */
    private val guideBinding = binding.llHasWinningNumber
    open val rootId = binding.root.id
    private val zoomBinding = binding.llHasWinningNumber2

    /**
     * Ignores withAnimation and sets GONE at once.
     */
    override fun hide(withAnimation: Boolean) {
        binding.root.visibility = View.GONE
    }

    open fun show() {
        binding.root.visibility = View.VISIBLE
    }

    /**
     * Each progress bar gets half the screen height minus 120 px, e.g. a 1920 px tall display
     * gives 1920 / 2 - 120 = 840 px; invoked through TutorialPresenter.relayoutView.
     */
    fun applyLayoutSizes() {
        val height =
            (container.context.resources.displayMetrics.heightPixels / 2) - 120
        guideBinding.progressFirst.layoutParams.height = height
        guideBinding.progressSecond.layoutParams.height = height
        guideBinding.iconEnd.layoutParams.width = DimensionUtil.dpToPx(36F)
        guideBinding.iconEnd.layoutParams.height = DimensionUtil.dpToPx(36F)
        guideBinding.imageBadge.layoutParams.width = DimensionUtil.dpToPx(36F)
        guideBinding.imageBadge.layoutParams.height = DimensionUtil.dpToPx(36F)
        guideBinding.iconStart.setPadding(DimensionUtil.dpToPx(31F), 0, 0, 0)
        guideBinding.iconMiddle.setPadding(0, 0, DimensionUtil.dpToPx(31F), 0)
        zoomBinding.statusIcon.layoutParams.width = DimensionUtil.dpToPx(60F)
        zoomBinding.statusIcon.layoutParams.height = DimensionUtil.dpToPx(60F)
        zoomBinding.thumbnailView.layoutParams.width = DimensionUtil.dpToPx(60F)
        zoomBinding.thumbnailView.layoutParams.height = DimensionUtil.dpToPx(60F)
        zoomBinding.captionText.setTextAppearance(2132017258)
        zoomBinding.valueText.setTextAppearance(2132017258)
    }

    /**
     * Runs after the binding properties above are set, since Kotlin runs initializers and init
     * blocks in declaration order.
     */
    init {
        binding.viewRow2.setContent { ZoomScene() }
        container.addView(binding.root)
        binding.llHasWinningNumber.root.setOnClickListener(::onNextGuideClick)
        binding.llHasWinningNumber2.root.setOnClickListener(::onZoomGuideClick)
        binding.viewRow2.setOnClickListener {
            eventBus.post(
                TutorialEvent::class.java,
                TutorialEvent.ZoomTeachEvent
            )
        }
    }


    /**
     * Moves from guide one to guide two; the Compose row stays hidden.
     */
    private fun onNextGuideClick(view: View) {
        binding.llHasWinningNumber.root.visibility = View.GONE
        binding.llHasWinningNumber2.root.visibility = View.VISIBLE
        binding.viewRow2.visibility = View.GONE
    }

    /**
     * Hides both guide sections and leaves only the Compose row visible.
     */
    private fun onZoomGuideClick(view: View) {
        binding.llHasWinningNumber.root.visibility = View.GONE
        binding.llHasWinningNumber2.root.visibility = View.GONE
        binding.viewRow2.visibility = View.VISIBLE
    }

}
