/*
 * Inflates an outlined-title layout into the container and exposes setters for two subtitle lines:
 * topPanel with outlinedTitle, and rightPanel with outlinedSubtitle, each with a divider. A view's
 * isEnabled flag records whether that line or divider is allowed. Cue setters change a panel's
 * visibility only while it is enabled, and visibility setters also need non-empty text. The
 * companion holds the size and margin specs SubtitleController chooses from.
 */
package subtitle

import util.DimensionUtil
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.eventbus2.ViewTransition
import app.ui.binding.TitleOutlineBinding
import androidx.media3.common.text.Cue

/**
 * Shows the primary and secondary subtitle lines over the player.
 */
@SuppressLint("UnsafeOptInUsageError")
class SubtitleView2(container: ViewGroup) : ViewTransition<Unit>(container) {

    private val binding: TitleOutlineBinding

    val viewId: Int

    init {
        val inflater = LayoutInflater.from(container.context)

        // Inflated with attachToRoot false and then added explicitly, so the root is appended as
        // the container's last child.
        binding = TitleOutlineBinding.inflate(inflater, container, false)

        container.addView(binding.root)

        viewId = binding.root.id
    }

    /**
     * Sets the root INVISIBLE at once, so it keeps its layout space.
     */
    override fun hide(withAnimation: Boolean) {
        binding.root.visibility = View.INVISIBLE
    }

    /**
     * Cue setters check the enabled flag set here before showing a divider; right now a divider
     * shows only if it is enabled and its line already has text.
     */
    fun setControlsEnabled(value: Boolean) {
        binding.run {
            topDivider.isEnabled = value
            topDivider.visibility =
                if (value && outlinedTitle.text.isNotEmpty()) View.VISIBLE else View.GONE

            bottomDivider.isEnabled = value
            bottomDivider.visibility =
                if (value && outlinedSubtitle.text.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Both panels get the same margins, converted from dp to pixels; assigning layoutParams back
     * makes the change take effect.
     */
    fun setMargins(horizontalMarginDp: Float, bottomMarginDp: Float) {
        val topPanel = binding.topPanel
        topPanel.layoutParams = (topPanel.layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                marginStart = DimensionUtil.dpToPx(horizontalMarginDp)
                marginEnd = DimensionUtil.dpToPx(horizontalMarginDp)
                bottomMargin = DimensionUtil.dpToPx(bottomMarginDp)
            }

        binding.rightPanel.run {
            (layoutParams as ViewGroup.MarginLayoutParams).also {
                it.marginStart = DimensionUtil.dpToPx(horizontalMarginDp)
                it.marginEnd = DimensionUtil.dpToPx(horizontalMarginDp)
                it.bottomMargin = DimensionUtil.dpToPx(bottomMarginDp)
            }.run {
                layoutParams = this
            }
        }
    }

    /**
     * Disabling the panel also stops later setPrimaryCues calls from changing its visibility, so
     * it stays GONE until enabled again.
     */
    fun setPrimaryVisible(value: Boolean) {
        binding.topPanel.run {
            isEnabled = value
            visibility = if (value && binding.outlinedTitle.text.isNotEmpty())
                View.VISIBLE else View.GONE
        }
    }

    fun setPrimaryTextSize(size: Float) {
        binding.outlinedTitle.textSize = size
    }

    fun setSecondaryVisible(value: Boolean) {
        binding.rightPanel.run {
            isEnabled = value
            visibility = if (value && binding.outlinedSubtitle.text.isNotEmpty())
                View.VISIBLE else View.GONE
        }
    }

    fun setSecondaryTextSize(size: Float) {
        binding.outlinedSubtitle.textSize = size
    }

    /**
     * Empty cues make an enabled panel INVISIBLE so it keeps its space, while a disabled panel is
     * left as it is. Only the first cue's text is shown, and an empty list sets the text to null.
     */
    fun setPrimaryCues(cue: List<Cue>) {
        binding.topDivider.run {
            visibility = if (isEnabled && cue.isNotEmpty()) View.VISIBLE else View.GONE
        }

        binding.topPanel.run {
            if (isEnabled) {
                visibility = if (cue.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        }

        binding.outlinedTitle.text = cue.firstOrNull()?.text
    }

    /**
     * Same as setPrimaryCues for the bottom divider, rightPanel and outlinedSubtitle.
     */
    fun setSecondaryCues(cue: List<Cue>) {
        binding.bottomDivider.run {
            visibility = if (isEnabled && cue.isNotEmpty()) View.VISIBLE else View.GONE
        }

        binding.rightPanel.run {
            if (isEnabled) {
                visibility = if (cue.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        }

        binding.outlinedSubtitle.text = cue.firstOrNull()?.text
    }

    // region Spec
    data class SubtitleSizeSpec(
        val midSizeSp: Float,
        val largeSizeSp: Float = midSizeSp * 1.2f,
        val smallSizeSp: Float = midSizeSp * 0.8f) {

        companion object
    }

    /**
     * Bundles the text sizes of both lines with the panel margins in dp.
     */
    data class SubtitleSpec(
        val primaryTextSize: SubtitleSizeSpec,
        val secondaryTextSize: SubtitleSizeSpec,
        val horizontalMarginDp: Float,
        val bottomMarginDp: Float,
    )

    companion object {
        /**
         * Compact specs fix every primary size at 14 sp; the secondary line gets 0 sp, and its
         * defaults 0 × 1.2 and 0 × 0.8 stay 0.
         */
        val defaultSpec = SubtitleSpec(
            primaryTextSize = SubtitleSizeSpec(midSizeSp = 14F, largeSizeSp = 14F, smallSizeSp = 14F),
            secondaryTextSize = SubtitleSizeSpec(midSizeSp = 0F),
            horizontalMarginDp = 10F,
            bottomMarginDp = 16F)

        /**
         * Only midSizeSp is given, so large and small default to 1.2 and 0.8 times it: 24 sp gives
         * 28.8 and 19.2 sp.
         */
        val largeSpec = SubtitleSpec(
            primaryTextSize = SubtitleSizeSpec(midSizeSp = 24F),
            secondaryTextSize = SubtitleSizeSpec(midSizeSp = 18F),
            horizontalMarginDp = 32F,
            bottomMarginDp = 24F)

        val extraLargeSpec = SubtitleSpec(
            primaryTextSize = SubtitleSizeSpec(midSizeSp = 40F),
            secondaryTextSize = SubtitleSizeSpec(midSizeSp = 26F),
            horizontalMarginDp = 80F,
            bottomMarginDp = 20F)

        val defaultLandscapeSpec = SubtitleSpec(
            primaryTextSize = SubtitleSizeSpec(midSizeSp = 14F, largeSizeSp = 14F, smallSizeSp = 14F),
            secondaryTextSize = SubtitleSizeSpec(midSizeSp = 0F),
            horizontalMarginDp = 10F,
            bottomMarginDp = 48F)

        /**
         * Same text sizes as largeSpec, but a much larger bottom margin: 120 dp against 24 dp.
         */
        val largeLandscapeSpec = SubtitleSpec(
            primaryTextSize = SubtitleSizeSpec(midSizeSp = 24F),
            secondaryTextSize = SubtitleSizeSpec(midSizeSp = 18F),
            horizontalMarginDp = 6F,
            bottomMarginDp = 120F)

        val extraLargeLandscapeSpec = SubtitleSpec(
            primaryTextSize = SubtitleSizeSpec(midSizeSp = 40F),
            secondaryTextSize = SubtitleSizeSpec(midSizeSp = 26F),
            horizontalMarginDp = 16F,
            bottomMarginDp = 210F)
    }
    // endregion
}
