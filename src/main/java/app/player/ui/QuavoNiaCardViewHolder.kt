/*
 * Drives two sponsor cards inside one inflated sheet: CornerPosition.Left picks the primary card
 * and every other position picks the secondary one. The owner calls applyTemplate with a screen
 * size to lay out the cards, then bindImage and bindClick for each position. A blank image URL
 * hides that card, and a blank destination drops its click handling. Loaded images are resized by
 * ImageSizeListener to fit the card, and clicks become SponsorEvent.Click actions on the shared
 * store.
 */
package app.player.ui

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.engine.GlideException
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.widget.QuavoNiaCardView
import app.display.ScreenSizes
import app.player.event.SponsorEvent
import app.image.load.ImageLoader
import load.ImageDataSource
import position.CornerPosition
import redux.Store
import request.ImageLoadListener
import app.support.isNotBlankText
import target.ImageTarget
import app.eventbus2.ViewTransition
import util.DimensionUtil

class QuavoNiaCardViewHolder(
    container: ViewGroup,
    private val store: Store<*>
) : ViewTransition<Unit>(container) {

    val uiView = LayoutInflater.from(container.context).inflate(
        R.layout.layout_player_smart_channel_card,
        container,
        false
    )
    private val primaryCard: QuavoNiaCardView = uiView.findViewById(R.id.primary_card)
    private val secondaryCard: QuavoNiaCardView = uiView.findViewById(R.id.secondary_card)
    val rootId = uiView.id

    init {
        container.addView(uiView)
    }

    override fun hide(withAnimation: Boolean) {
        uiView.visibility = View.GONE
    }

    fun show() {
        uiView.visibility = View.VISIBLE
    }

    /**
     * Only a non-blank destinationUrl gets a listener; the click URLs and the position are
     * captured so the dispatched event reports which card was tapped.
     */
    fun bindClick(
        clickUrls: List<String>,
        destinationUrl: String,
        position: CornerPosition
    ) {
        val card = cardFor(position)
        if (destinationUrl.isNotBlankText()) {
            card.setOnEventListener(
                object : QuavoNiaCardView.OnEventListener {

                    override fun onClick() {
                        store.dispatch(
                            SponsorEvent.Click(
                                urls = clickUrls,
                                targetUrl = destinationUrl,
                                position = position
                            )
                        )
                    }

                    override fun onLongClick() {
                        super.onLongClick()
                    }
                }
            )
        } else {
            card.setOnClickListener(null)
        }
    }

    fun bindImage(
        imageUrl: String?,
        position: CornerPosition
    ) {
        val card = cardFor(position)
        // Visibility follows the URL, so a card with a blank URL is GONE and its image is cleared
        // rather than loaded.
        card.visibility = if (imageUrl.isNotBlankText()) View.VISIBLE else View.GONE
        if (imageUrl.isNotBlankText()) {
            card.setMainImage { loadImage(imageUrl, card, it) }
        } else {
            card.setMainImage { clearImage(it) }
        }
    }

    private fun loadImage(
        imageUrl: String?,
        card: QuavoNiaCardView,
        image: AppCompatImageView
    ) {
        // Clears any earlier request on this image view first, so a previous load for the view is
        // dropped before the new one starts.
        ImageLoader.with(uiView.context).clear(image)
        ImageLoader.with(uiView.context)
            .load(imageUrl)
            .listener(ImageSizeListener(card, image))
            .into(image)
    }

    private fun clearImage(
        image: AppCompatImageView
    ) {
        ImageLoader.with(uiView.context).clear(image)
    }

    /**
     * Every position other than Left maps to the secondary card.
     */
    private fun cardFor(position: CornerPosition) = when (position) {
        is CornerPosition.Left -> primaryCard
        else -> secondaryCard
    }

    /**
     * Sizes the image view to the loaded drawable's proportions within the card's padded area,
     * then sets the drawable itself.
     */
    private class ImageSizeListener(
        private val card: QuavoNiaCardView,
        private val image: AppCompatImageView
    ) : ImageLoadListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: ImageTarget<Drawable>,
            isFirstResource: Boolean
        ): Boolean = false

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: ImageTarget<Drawable>,
            dataSource: ImageDataSource,
            isFirstResource: Boolean
        ): Boolean {
            val resourceWidth = resource.intrinsicWidth
            val resourceHeight = resource.intrinsicHeight

            // Uses the card's current size minus padding, so a card that has not been laid out yet
            // gives zero here.
            val maxWidth = card.width - card.paddingStart - card.paddingEnd
            val maxHeight = card.height - card.paddingTop - card.paddingBottom

            val targetWidth: Int
            val targetHeight: Int

            // Fit the image inside the card's content area, keeping its aspect ratio
            if (resourceWidth < resourceHeight) {
                // Taller-than-wide images fill the height: a 400x800 drawable in a 200x100 area
                // gets height 100 and width 400*(100/800)=50.
                targetHeight = maxHeight
                targetWidth = (resourceWidth * (maxHeight.toFloat() / resourceHeight)).toInt()
            } else {
                // Square or wider images fill the width: 800x400 in a 200x100 area gets width 200
                // and height 400*(200/800)=100.
                targetWidth = maxWidth
                targetHeight = (resourceHeight * (maxWidth.toFloat() / resourceWidth)).toInt()
            }

            // Assigning the params back makes the view lay out again with the computed size.
            image.layoutParams = image.layoutParams.apply {
                width = targetWidth
                height = targetHeight
            }
            image.setImageDrawable(resource)

            return false
        }
    }

    /**
     * Lays out both cards for a given width and height. Each card gets template 5 and the size of
     * ScreenSizes.buttonBounds, with a corner radius converted from the short-side fraction. The
     * radii are mirrored: the primary card uses the first two slots and the secondary the second
     * and third. The horizontal bias is 0 for the primary card and 1 for the secondary.
     */
    fun applyTemplate(width: Int, height: Int) {
        val screenSizes = ScreenSizes(width = width, height = height)
        val buttonBounds = screenSizes.buttonBounds()
        val cornerRadius = DimensionUtil.fractionToPx(screenSizes.shortSideFraction())

        primaryCard.setTemplate(5)
        primaryCard.setSize(width = buttonBounds.width(), height = buttonBounds.height())
        primaryCard.setCornerRadii(cornerRadius, cornerRadius, 0f, 0f)
        primaryCard.setHorizontalBias(0f)

        secondaryCard.setTemplate(5)
        secondaryCard.setSize(width = buttonBounds.width(), height = buttonBounds.height())
        secondaryCard.setCornerRadii(0f, cornerRadius, cornerRadius, 0f)
        secondaryCard.setHorizontalBias(1f)
    }
}
