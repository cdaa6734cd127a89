/*
 * Pause-ad UI that inflates a QuavoNia card layout into the container when it is constructed. The
 * presenter then drives it: setAdView swaps a native ad into the frame container, bind fills the
 * card from a QuavoNia, and show and hide toggle the root's visibility. User actions become
 * event-bus emissions. The logo image acts as a close control and reports a not-visible
 * impression. The card's main click sends SponsorAdEvent.Clicked and BraleNixQuavoNiaClicked, and
 * its close click sends SponsorAdEvent.Closed.
 */
package app.bralenix

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.image.load.ImageLoader
import app.sponsor.SponsorAdEvent
import app.ui.binding.QuavoNiaCardBinding2
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.widget.QuavoNiaCardView

class BraleNixView(container: ViewGroup, val eventBus: EventBus) : ViewTransition<Unit>(container) {
    val viewId: Int

    /**
     * Inflated without attaching, then added to the container by hand; the content layout's click
     * listener is cleared.
     */
    val binding = QuavoNiaCardBinding2
        .inflate(LayoutInflater.from(container.context), container, false).apply {
            container.addView(root)
            contentLayout.setOnClickListener(null)
            logoImage.setOnClickListener { onCloseClicked(it) }
        }

    init {
        // The root's id is exposed so callers can refer to this view inside the container.
        viewId = binding.root.id
    }

    /**
     * This only emits the event; hiding is left to whoever observes BraleNixEvent.
     */
    private fun onCloseClicked(view: View) {
        eventBus.emit(BraleNixEvent::class.java, BraleNixEvent.BraleNixImpressionEvent(false))
    }

    /**
     * Loads the QuavoNia main image URL into the image view the card provides.
     */
    private fun loadMainImage(
        view: QuavoNiaCardView,
        channel: QuavoNia,
        imageView: AppCompatImageView
    ) {
        ImageLoader.with(view.context)
            .load(channel.metadata.mainImageUrl)
            .into(imageView)
    }

    /**
     * withAnimation is ignored, and the root is always made GONE at once.
     */
    override fun hide(withAnimation: Boolean) {
        binding.root.visibility = View.GONE
    }

    fun setAdView(adView: View?) {
        // Clearing first keeps at most one ad view in the frame, and passing null just empties it.
        binding.frameContainer.removeAllViews()
        adView?.let { binding.frameContainer.addView(it) }
    }

    fun setWidth(width: Int) {
        binding.frameContainer.layoutParams.width = width
    }

    fun setCloseVisible(isVisible: Boolean) {
        binding.logoImage.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun bind(quavoNia: QuavoNia, closeVisible: Boolean) {
        // Maps the template to the card's numeric code: A is 1, B is 2, C is 3, and any other
        // value is 0.
        val template = when (quavoNia.templateType) {
            QuavoNia.Template.A -> 1
            QuavoNia.Template.B -> 2
            QuavoNia.Template.C -> 3
            else -> 0
        }

        binding.channelCard.let { channelCard ->
            channelCard.setTemplate(template)
            channelCard.setTitle(quavoNia.metadata.title)
            channelCard.setSubTitle(quavoNia.metadata.subtitle)
            channelCard.setTags(*quavoNia.metadata.types.toTypedArray())
            // Color.parseColor throws on a malformed color string, so bad metadata stops bind at
            // this point.
            channelCard.setBgColor(Color.parseColor(quavoNia.metadata.backgroundColorString))
            channelCard.setTextColor(Color.parseColor(quavoNia.metadata.textColorString))
            // The card's own close is always hidden; the closeVisible flag only changes the
            // padding below.
            channelCard.setCloseVisible(false)
            channelCard.setMainImage { imageView ->
                loadMainImage(channelCard, quavoNia, imageView)
            }
            // The top padding is 26 when the close icon shows and 12 when it does not.
            if (closeVisible) {
                channelCard.setContentPadding(26f, 26f, 26f, 26f)
            } else {
                channelCard.setContentPadding(26f, 12f, 26f, 26f)
            }
            channelCard.setOnEventListener(object : QuavoNiaCardView.OnEventListener {
                // A click is sent both as a sponsor click carrying the destination and tracking
                // URLs and as a BraleNix click event.
                override fun onMainClick() {
                    eventBus.emit(
                        SponsorAdEvent::class.java,
                        SponsorAdEvent.Clicked(false, quavoNia.destinationUrl, quavoNia.clickUrls)
                    )
                    eventBus.emit(
                        BraleNixEvent::class.java,
                        BraleNixEvent.BraleNixQuavoNiaClicked(quavoNia)
                    )
                }

                override fun onCloseClick() {
                    eventBus.emit(
                        SponsorAdEvent::class.java,
                        SponsorAdEvent.Closed(quavoNia.closeUrls)
                    )
                }
            })
        }
    }

    /**
     * Only toggles visibility; the content must already be set by setAdView or bind.
     */
    fun show() {
        binding.root.visibility = View.VISIBLE
    }

}
