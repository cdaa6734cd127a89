/*
 * Shows a full-screen interstitial ad inside a fragment once its main image has loaded. show
 * builds an Ad from the interstitial, loads the image through a Glide CustomTarget, and on success
 * adds an InterstitialAdFragment to the activity's fragment manager. The dismissed, loading and
 * fragment fields gate show so that at most one load or fragment is in progress at a time. When
 * the fragment is dismissed, the fragment field is cleared and onClose runs. dismiss stops the
 * presenter for good and drops its references.
 */
package app.ad.interstitial

import ad.state.ActivityAd
import ad.state.AdInfo
import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import app.image.load.ImageLoader
import com.bumptech.glide.request.transition.Transition
import com.welsavo.app.brivetec.entity.ad.Ad
import com.welsavo.app.brivetec.entity.quavonia.QuavoNiaInterstitial
import com.welsavo.app.brivetec.ui.ad.interstitial.InterstitialAdFragment
import com.bumptech.glide.request.target.CustomTarget

class InterstitialAdPresenter(interstitial: QuavoNiaInterstitial) : ActivityAd<AdInfo> {
    /**
     * Nullable so that reset can release the interstitial.
     */
    private var interstitial: QuavoNiaInterstitial? = interstitial
    private var fragment: InterstitialAdFragment? = null
    /**
     * Nothing sets this back to false, so after dismiss every later show returns at once.
     */
    private var dismissed = false
    private var loading = false

    var onClose: (() -> Unit)? = null

    /**
     * The interstitial hands its data to the fragment as an Ad; nothing reads it from here.
     */
    override val info: AdInfo? = null

    private fun createAd(interstitial: QuavoNiaInterstitial): Ad {
        return Ad(
            interstitial.actionValue,
            interstitial.mainImageUrl,
            interstitial.lineId,
            interstitial.campaign,
            interstitial.impressionUrls,
            interstitial.clickUrls
        )
    }

    private fun reset() {
        interstitial = null
        onClose = null
        fragment?.setOnDismissCallback(null)
        fragment = null
    }

    // region ActivityAd Interface
    override fun show(activity: Activity) {
        // Skip after dismiss, while the image loads, while a fragment is attached, or when the
        // activity cannot host fragments.
        if (dismissed || loading || fragment != null || activity !is FragmentActivity) return

        // The interstitial is only nulled by reset, and reset only runs after dismissed is set, so
        // the guard above keeps this non-null.
        val ad = createAd(interstitial!!)

        loading = true
        ImageLoader.with(activity)
            .load(ad.mainImageUrl)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    loading = false
                    // If dismiss ran while the image was loading, the loaded image is dropped and
                    // no fragment is added.
                    if (dismissed) return
                    InterstitialAdFragment.create(ad, resource).apply {
                        // Clearing the fragment here lets a later show add a new one.
                        setOnDismissCallback {
                            fragment = null
                            onClose?.invoke()
                        }
                        activity.supportFragmentManager.beginTransaction()
                            .add(this, "")
                            .commit()
                        fragment = this
                    }
                }

                // Clearing the flag lets a later show retry the load.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    loading = false
                }

                // The same applies when Glide clears the target.
                override fun onLoadCleared(placeholder: Drawable?) {
                    loading = false
                }
            })
    }
    // endregion

    fun dismiss() {
        // This must be set before reset so that a pending image callback sees it and returns.
        dismissed = true
        reset()
    }
}
