/*
 * Turns the mutable items list into ViewPager pages, each one a freshly inflated image-and-text
 * row that shows a cropped, rounded image, a cross-faded icon and a caption. Each page's root view
 * is also the key object the pager keeps, so instantiateItem, isViewFromObject and destroyItem all
 * work on that same view. Taps go through the companion helper to clickListener, together with
 * whatever selectedItem holds at tap time.
 */
package recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.drama.label.ItemClickListener
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.binding.ImageTextRowBinding
import drama.FeedItem
import drama.FeedSection
import app.image.load.ImageLoader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class FavoritePagerAdapter : PagerAdapter() {
    var selectedItem: FeedSection? = null
    var clickListener: ItemClickListener<FeedSection?, FeedItem>? = null

    var items = mutableListOf<FeedItem>()
    /**
     * Indexes items directly, so a position past the end throws instead of returning null.
     */
    private fun getItem(position: Int): FeedItem = items[position]

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = items.size

    /**
     * Inflates without attaching and then adds the root by hand, because the pager expects
     * instantiateItem to put the page into the container itself.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val binding = ImageTextRowBinding.inflate(inflater, container, false)


        val item = getItem(position)

        // While the image loads, the placeholder is shown; the image is then center-cropped before
        // the corners are rounded, so the rounding applies to the cropped bounds.
        ImageLoader.with(container.context)
            .load(item.imageUrl)
            .placeholder(R.drawable.empty_image)
            .transform(
                CenterCrop(),
                RoundedCorners(container.resources.getDimensionPixelSize(R.dimen.favorite_profile_image_radius))
            )
            .into(binding.rightIcon)
        ImageLoader.with(container.context)
            .load(item.iconUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.leftIcon)
        binding.label.text = item.caption

        // Position and item are captured when the page is built, so a later change to items does
        // not update an existing page's click until the page is recreated.
        binding.root.setOnClickListener {
            handleItemClick(this, position, item, binding, it)
        }

        container.addView(binding.root)
        return binding.root
    }

    /**
     * The view itself is the page key returned by instantiateItem, so a page matches only its own
     * root view.
     */
    override fun isViewFromObject(view: View, temp: Any): Boolean = view == temp

    companion object {
        private fun handleItemClick(
            pagerAdapter: FavoritePagerAdapter,
            position: Int,
            item: FeedItem,
            binding: ImageTextRowBinding,
            view: View,
        ) {
            // When no listener is set, taps are ignored.
            if (pagerAdapter.clickListener == null) return
            pagerAdapter.clickListener!!.onItemClick(
                pagerAdapter.selectedItem,
                position,
                item,
                binding.root,
            )
        }
    }
}
