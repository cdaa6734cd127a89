/*
 * Shows a sponsor-logo native ad inside the given container and shows or hides it when the store
 * sends an action. On construction it registers as an observer of the hosting activity's
 * lifecycle. It then defers building and loading the ad request to a block posted on the view, so
 * the request is sized from the view's width and height at that later time. A loaded response is
 * bound into the view, and ON_DESTROY cancels any loader that was created.
 */
package com.welsavo.app.brivetec.ui.player.fast.ui.component

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.welsavo.ad.AdFactory
import com.welsavo.ad.AdLoadListener
import com.welsavo.ad.AdParams.AdRequest
import com.welsavo.ad.AdResponse.AdResponseData
import com.welsavo.ad.loader.AdLoader
import com.welsavo.app.brivetec.ad.AdContextHelper
import com.welsavo.app.brivetec.ad.BaseAdRequest
import com.welsavo.app.brivetec.ui.player.fast.redux.SponsorAdAction
import com.welsavo.app.brivetec.ui.player.fast.ui.component.view.AdSponsorView
import com.welsavo.arch.recomponent.store.Store

class AdSponsorComponent(container: ViewGroup, store: Store<*>, isVip: Boolean, dramaId: String, areaId: Int) : LifecycleObserver {

    /**
     * Reads the view's height on every access, so it stays zero until the view has been laid out.
     */
    val adHeight
        get() = sponsorView.height

    val sponsorView = AdSponsorView(container)
    var ad: AdLoader? = null

    init {
        // The container's context must be an AppCompatActivity; any other context throws
        // ClassCastException here.
        val activity = container.context as AppCompatActivity
        activity.lifecycle.addObserver(this)

        sponsorView.view.post {
            // If the activity is already destroyed, no request is made and ad stays null, so the
            // later cancel in onDestroy does nothing.
            if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) return@post
            val adunit = if (isVip) {
                "/YOUR_NETWORK_CODE/App_Native/Android_NativeAD_SponsorLogo_VIP"
            } else {
                "/YOUR_NETWORK_CODE/App_Native/Android_NativeAD_SponsorLogo"
            }
            // VIP users get the VIP ad unit and no injection. Targeting sends areaId as a string,
            // so 12 becomes "12".
            val request = AdFactory.createRequest(
                    context = container.context,
                    adUnit = adunit,
                    width = sponsorView.view.width,
                    height = sponsorView.view.height,
                    shouldInject = !isVip,
                    adContext = AdContextHelper.adContext(container.context),
                    customTargeting = *arrayOf("drama_id" to dramaId, "area_id" to areaId.toString())
            )

            ad = AdLoader(request, object : AdLoadListener<AdRequest, AdResponseData>() {

                override fun onAdLoaded(params: AdRequest, response: AdResponseData) {
                    super.onAdLoaded(params, response)

                    sponsorView.bind(response.adItem)
                }
            }, object : BaseAdRequest<AdResponseData>("native_ad_sponsor_logo") {})

            ad?.load()
        }

        // Only Toggle is handled here; any other SponsorAdAction is ignored.
        store.on(SponsorAdAction::class.java) {
            when (it) {
                is SponsorAdAction.Toggle -> if (it.visible) sponsorView.show() else sponsorView.hide()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        ad?.cancel()
    }
}
