/*
 * Binds one card in a coming-soon recommendation list. create inflates the layout, sizes the card
 * from the screen width, and attaches a listener that hides the favourite animation when it ends.
 * Callers then fill the card through the setters, which only touch views and hold no state of
 * their own. bottomDivider serves as the favourite toggle, receiving both the click listener and
 * the on/off image, while setComingSoonOverlayVisible swaps the card's content for emptyIcon.
 */
package app.ui.comingsoon

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseViewHolder
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.ui.binding.AnimatedItemBinding
import app.image.load.ImageLoader
import app.R
import util.DimensionUtil
import java.util.Calendar
import java.util.Date

class RecommendComingViewHolder(
    private val binding: AnimatedItemBinding,
) : BaseViewHolder(binding.root) {

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE
        private const val VISIBLE = View.VISIBLE

        fun create(parent: ViewGroup): RecommendComingViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = AnimatedItemBinding.inflate(inflater, parent, false)
            val pageMargin = parent.context.resources.getDimension(R.dimen.content_padding)
            val cardSpace = parent.context.resources.getDimension(R.dimen.grip_line_width)
            // Item spans two thirds of the usable width plus one page margin
            val availableWidth = DimensionUtil.getScreenWidth() - pageMargin * 2 - cardSpace * 2
            // Worked example: a 1080 px screen with margin 48 and space 6 gives 1080 - 96 - 12 =
            // 972. A third is 324, doubled is 648, and adding 48 makes 696 px; the third is
            // truncated before doubling. layoutParams is non-null here because inflate was given
            // the parent.
            binding.root.layoutParams.width = (availableWidth / 3).toInt() * 2 + pageMargin.toInt()
            bindFavoriteAnimation(binding)
            return RecommendComingViewHolder(binding)
        }

        private fun bindFavoriteAnimation(binding: AnimatedItemBinding) {
            // Clearing first keeps exactly one FavoriteAnimatorListener on the view if this runs
            // again on the same binding.
            binding.emptyAnimation.removeAllAnimatorListeners()
            binding.emptyAnimation.addAnimatorListener(FavoriteAnimatorListener(binding))
        }
    }

    fun playFavoriteAnimation() {
        // When the animation ends, the listener sets the view to GONE, so
        // setFavoriteAnimationVisible(true) is needed before it can show again.
        binding.emptyAnimation.playAnimation()
    }

    fun setFavoriteAnimationVisible(isVisible: Boolean) {
        binding.emptyAnimation.visibility = if (isVisible) VISIBLE else HIDDEN_VISIBILITY
    }

    fun setFavoriteClickListener(listener: View.OnClickListener) {
        binding.bottomDivider.setOnClickListener(listener)
    }

    fun setFavoriteAdded(isAdded: Boolean) {
        val imageResId = if (isAdded) {
            R.drawable.img_common_favourite_on
        } else {
            R.drawable.img_common_favourite_off
        }
        binding.bottomDivider.setImageResource(imageResId)
    }

    fun setComingSoonOverlayVisible(isVisible: Boolean) {
        // true hides seven content views and shows only emptyIcon; bottomDivider is among the
        // hidden ones, so the favourite toggle disappears. false does the opposite.
        binding.actionIcon.visibility = if (isVisible.not()) VISIBLE else HIDDEN_VISIBILITY
        binding.separator.visibility = if (isVisible.not()) VISIBLE else HIDDEN_VISIBILITY
        binding.animationBackground.visibility = if (isVisible.not()) VISIBLE else HIDDEN_VISIBILITY
        binding.emptyAnimationIcon.visibility = if (isVisible.not()) VISIBLE else HIDDEN_VISIBILITY
        binding.title.visibility = if (isVisible.not()) VISIBLE else HIDDEN_VISIBILITY
        binding.emptyText.visibility = if (isVisible.not()) VISIBLE else HIDDEN_VISIBILITY
        binding.bottomDivider.visibility = if (isVisible.not()) VISIBLE else HIDDEN_VISIBILITY
        binding.emptyIcon.visibility = if (isVisible) VISIBLE else HIDDEN_VISIBILITY
    }

    fun setReleaseDate(releaseDate: Date?) {
        val calendar = Calendar.getInstance()
        // A null date leaves the previous text in emptyText, which may be a value from an earlier
        // bind.
        releaseDate?.let {
            calendar.time = it
            // Calendar.MONTH is zero-based, so 5 March gives MONTH 2 and the template receives 3
            // and 5.
            val releaseDateText = itemView.context.getString(
                R.string.recommend_coming_date_template,
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
            )
            binding.emptyText.text = releaseDateText
        }
    }

    fun loadThumb(url: String?) {
        val radius = itemView.resources.getDimensionPixelSize(R.dimen.recommend_coming_cover_radius).toFloat()
        // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left radii, so
        // only the bottom corners are rounded. CenterCrop runs first, so the rounding applies to
        // the cropped image.
        ImageLoader.with(itemView.context)
            .load(url)
            .placeholder(R.drawable.img_common_cover_168)
            .transform(CenterCrop(), GranularRoundedCorners(0f, 0f, radius, radius))
            .into(binding.actionIcon)
    }

    fun setTitle(title: String?) {
        binding.title.text = title
    }

    private class FavoriteAnimatorListener(
        private val binding: AnimatedItemBinding,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit

        override fun onAnimationCancel(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            // Only a normal end hides the view; a cancelled animation leaves it visible.
            binding.emptyAnimation.visibility = HIDDEN_VISIBILITY
        }

        override fun onAnimationRepeat(animation: Animator) = Unit
    }
}
