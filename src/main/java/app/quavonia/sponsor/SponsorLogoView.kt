/*
 * Builds the sponsor logo overlay: it inflates a layout with two cards, adds it to the container
 * at construction and fills the cards on request. The controller calls layoutCards to size and
 * shape both cards, bindLogoImage to load or clear a card's image, and bindSponsorLogo to set its
 * click handling. The corner position picks the card: top-left maps to the first card and every
 * other corner to the second. A request listener resizes each loaded image to the card's inner
 * area, keeping its proportions, and each click posts two sponsor events on the bus.
 */
package app.quavonia.sponsor

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.display.ScreenSizes
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.image.load.ImageLoader
import app.support.isNotBlankText
import app.sponsor.SponsorAdEvent
import util.DimensionUtil
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import com.welsavo.app.brivetec.widget.QuavoNiaCardView
import position.CornerPosition

internal class SponsorLogoView(container: ViewGroup,
                               private val eventBus: EventBus)
    : ViewTransition<Unit>(container) {

    /**
     * Inflated without attaching and added in init, so rootView is the layout's own root and
     * viewId is its id.
     */
    val rootView = LayoutInflater.from(container.context)
        .inflate(R.layout.view_sponsor_logo, container, false)
    private val primaryCard = rootView.findViewById<QuavoNiaCardView>(R.id.scv_sponsor_logo_1)
    private val secondaryCard = rootView.findViewById<QuavoNiaCardView>(R.id.scv_sponsor_logo_2)
    val viewId: Int = rootView.id

    init {
        container.addView(rootView)
    }

    /**
     * Ignores withAnimation and only sets GONE; show is the VISIBLE counterpart.
     */
    override fun hide(withAnimation: Boolean) {
        rootView.visibility = View.GONE
    }

    fun show() {
        rootView.visibility = View.VISIBLE
    }

    private class LogoLoadListener(private val quavoNia: QuavoNiaCardView,
                                   private val imageView: AppCompatImageView)
        : RequestListener<Drawable> {

        /**
         * Returning false leaves failure handling to the image library.
         */
        override fun onLoadFailed(e: GlideException?,
                                  model: Any?,
                                  target: Target<Drawable>,
                                  isFirstResource: Boolean): Boolean {
            // Do nothing here.
            return false
        }

        override fun onResourceReady(resource: Drawable,
                                     model: Any,
                                     target: Target<Drawable>,
                                     dataSource: DataSource,
                                     isFirstResource: Boolean): Boolean {
            val realWidth = resource.intrinsicWidth
            val realHeight = resource.intrinsicHeight

            // Inner size is the card's current size minus padding, so a card that has not been
            // laid out yields 0.
            var finalWidth = quavoNia.width - quavoNia.paddingStart - quavoNia.paddingEnd
            var finalHeight = quavoNia.height - quavoNia.paddingTop - quavoNia.paddingBottom

            // Keep aspect ratio as raw format
            if (realWidth < realHeight) {
                val scale = finalHeight.toFloat() / realHeight
                finalWidth = (realWidth * scale).toInt()
            } else {
                val scale = finalWidth.toFloat() / realWidth
                finalHeight = (realHeight * scale).toInt()
            }

            imageView.updateLayoutParams {
                width = finalWidth
                height = finalHeight
            }

            // Returning false also lets the library deliver the drawable to the target as usual.
            imageView.setImageDrawable(resource)
            return false
        }
    }

    private fun createImageListener(quavoNia: QuavoNiaCardView,
                                    imageView: AppCompatImageView): RequestListener<Drawable> {
        return LogoLoadListener(quavoNia, imageView)
    }

    private fun selectCard(position: CornerPosition): QuavoNiaCardView {
        return when (position) {
            is CornerPosition.TopLeft -> primaryCard
            else -> secondaryCard
        }
    }

    fun bindSponsorLogo(sponsorLogo: QuavoNiaSponsorLogo, position: CornerPosition) {
        val logoView = selectCard(position)

        // Only a destination that passes isNotBlankText gets the card's event listener; otherwise
        // the view's click listener is set to null.
        if (sponsorLogo.destinationUrl.isNotBlankText()) {
            logoView.setOnEventListener(object : QuavoNiaCardView.OnEventListener {
                override fun onMainClick() {
                    // Each click posts a click event with the tracking URLs and destination, then
                    // an ad-clicked event with the whole logo, in that order.
                    eventBus.post(SponsorAdEvent::class.java,
                        SponsorAdEvent.SponsorLogoClick(sponsorLogo.clickUrls, sponsorLogo.destinationUrl))

                    eventBus.post(SponsorAdEvent::class.java,
                        SponsorAdEvent.SponsorLogoAdClicked(sponsorLogo))
                }
            })
        } else {
            logoView.setOnClickListener(null)
        }
    }

    fun bindLogoImage(imageUrl: String?, position: CornerPosition) {
        val logoView = selectCard(position)

        // The card is shown only when the URL passes isNotBlankText, and the same test chooses
        // between loading and clearing below.
        logoView.isVisible = imageUrl.isNotBlankText()

        if (imageUrl.isNotBlankText()) {
            // The block receives the card's image view, and the listener takes both the card and
            // that view so it can size the image to the card.
            logoView.setMainImage {
                ImageLoader.with(rootView.context)
                    .load(imageUrl)
                    .listener(createImageListener(logoView, it))
                    .into(it)
            }
        } else {
            logoView.setMainImage {
                ImageLoader.with(rootView.context).clear(it)
            }
        }
    }

    /**
     * Both cards get the same template and content size from the button bounds; they differ only
     * in corner radii and horizontal bias, 0 for the first card and 1 for the second.
     */
    fun layoutCards(width: Int, height: Int) {
        val sizes = ScreenSizes(width, height)
        val logoSize = sizes.buttonBounds()
        // The radius is a fraction of the short side, converted to pixels, and is reused for every
        // rounded corner.
        val cornerRadius = DimensionUtil.fractionToPx(sizes.shortSideFraction())

        primaryCard.setTemplate(5)
        primaryCard.setContentSize(logoSize.width(), logoSize.height())
        primaryCard.setCornerRadii(cornerRadius, cornerRadius, 0f, 0f)
        primaryCard.setHorizontalBias(0f)

        secondaryCard.setTemplate(5)
        secondaryCard.setContentSize(logoSize.width(), logoSize.height())
        secondaryCard.setCornerRadii(0f, cornerRadius, cornerRadius, 0f)
        secondaryCard.setHorizontalBias(1f)
    }
}
