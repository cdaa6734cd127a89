/*
 * Inflates a layout and binds a Google Mobile Ads NativeAd into a NativeAdView. Callers set view
 * ids and options through the chained setters, then call createView or inflateInto. Both inflate
 * layoutId and pass the resulting NativeAdView to bindAd. bindAd first fills the text, media, icon
 * and AdChoices views found by those ids. It then registers the same views as the ad view's asset
 * views and assigns nativeAd last.
 */
package app.ads

import ad.state.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * A null layoutId makes inflateInto, and therefore createView, return null without inflating
 * anything.
 */
class NativeAdBinder(private val layoutId: Int?) {

    /**
     * Ids of views inside the inflated layout. bindAd looks each one up with findViewById and
     * skips a view that is missing or has the wrong type.
     */
    private var headlineId: Int = 0
    private var bodyId: Int = 0
    private var ctaId: Int = 0
    private var mediaViewId: Int = 0
    private var iconId: Int = 0
    private var adChoicesId: Int = 0
    private var hideWhenNoIconId: Int = 0
    private var isCenterCrop = false

    /**
     * Inflates layoutId with no parent. When parent is given, the view is added to it and parent
     * is the view that gets cast and bound. Otherwise the inflated root itself must be a
     * NativeAdView, or the cast yields null and nothing is bound.
     */
    fun inflateInto(context: Context, nativeAd: NativeAd, parent: NativeAdView?): View? {
        layoutId ?: return null
        val adView = LayoutInflater.from(context)
            .inflate(layoutId, null)
            ?.let { view ->
                (parent?.also { it.addView(view) } ?: view) as? NativeAdView
            }
            ?.also { bindAd(nativeAd, it) }
        return adView
    }

    /**
     * Wraps the inflated layout in a new NativeAdView with a generated id, so the layout's root
     * does not have to be a NativeAdView.
     */
    fun createView(context: Context, nativeAd: NativeAd): View? {
        val adView = NativeAdView(context)
            .apply { id = View.generateViewId() }
        return inflateInto(context, nativeAd, adView)
    }

    fun bindAd(nativeAd: NativeAd, adView: NativeAdView) {
        (adView.findViewById<View>(headlineId) as? TextView)?.text = nativeAd.headline

        (adView.findViewById<View>(bodyId) as? TextView)?.also {
            // The body is formatted through the natives_youtube_template string. A null body gives
            // empty text, and a null or blank body makes the view INVISIBLE, so it still keeps its
            // layout space.
            val content = nativeAd.body
            val body = content?.let { text ->
                it.context.getString(R.string.natives_youtube_template, text)
            }
            it.text = body ?: ""
            it.isInvisible = content.isNullOrBlank()
        }

        // Set other ad assets.
        (adView.findViewById<View>(ctaId) as? TextView)?.text = nativeAd.callToAction

        val mediaView = adView.findViewById<View>(mediaViewId) as? MediaView
        mediaView?.apply {
            // CENTER_CROP is used only after useCenterCrop() has been called; otherwise FIT_CENTER
            // applies.
            val scaleType = if (isCenterCrop) {
                ImageView.ScaleType.CENTER_CROP
            } else
                ImageView.ScaleType.FIT_CENTER
            setImageScaleType(scaleType)

            // The MediaContent from the ad loader might not be available so we will only set it on the
            // MediaView if it's available.
            nativeAd.mediaContent?.let { setMediaContent(it) }
        }

        (adView.findViewById<View>(iconId) as? ImageView)?.run {
            // Without an icon, the ImageView keeps whatever drawable it already had.
            val icon = nativeAd.icon ?: return@run
            setImageDrawable(icon.drawable)
        }

        // isVisible = false sets GONE, so this view stops taking space when the ad has no icon.
        adView.findViewById<View>(hideWhenNoIconId)?.apply {
            isVisible = nativeAd.icon != null
        }

        (adView.findViewById<View>(adChoicesId) as? ImageView)?.run {
            // Each AdChoices image replaces the previous one, so only the last image in the list
            // stays shown.
            nativeAd.adChoicesInfo?.images?.forEach { image ->
                setImageDrawable(image.drawable)
            }
        }

        // These method calls assign the view to the corresponding property of the native ad view,
        // and they should be called after the view hierarchy of the nativeAdView has been inflated.
        adView.findViewById<View>(headlineId)?.also {
            adView.headlineView = it
        }
        adView.findViewById<View>(bodyId)?.also {
            adView.bodyView = it
        }
        adView.findViewById<View>(ctaId)?.also {
            adView.callToActionView = it
        }
        adView.findViewById<MediaView>(mediaViewId)?.also {
            adView.mediaView = it
        }
        adView.findViewById<View>(iconId)?.also {
            adView.iconView = it
        }

        // Assigned after every asset view has been registered on adView above.
        adView.nativeAd = nativeAd
    }

    /**
     * Each setter returns this so the binder can be set up in one chain. The ids only affect later
     * bindAd calls.
     */
    fun setHeadlineId(id: Int): NativeAdBinder {
        headlineId = id
        return this
    }

    fun setBodyId(id: Int): NativeAdBinder {
        bodyId = id
        return this
    }

    fun setMediaViewId(id: Int): NativeAdBinder {
        mediaViewId = id
        return this
    }

    fun setIconId(id: Int): NativeAdBinder {
        iconId = id
        return this
    }

    fun setHideWhenNoIconId(id: Int): NativeAdBinder {
        hideWhenNoIconId = id
        return this
    }

    fun setCallToActionId(id: Int): NativeAdBinder {
        ctaId = id
        return this
    }

    /**
     * Nothing switches back to FIT_CENTER once this has been called.
     */
    fun useCenterCrop(): NativeAdBinder {
        isCenterCrop = true
        return this
    }
}
