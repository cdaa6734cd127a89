/*
 * Reports views and clicks for one ad. screenCreate and adClick each call the ad's tracking URLs
 * with placeholders filled in and log an analytics event. adClick then opens the ad's action URI
 * through the navigator.
 */
package com.welsavo.app.brivetec.ui.ad.interstitial

import app.logging.Logger
import android.content.Intent
import app.navigation.Navigator
import app.platform.AdIdProvider
import app.router.DispatcherProvider
import app.support.isNotBlankText
import app.tracking2.AnalyticsEvents
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.ad.Ad
import java.net.URISyntaxException
import useragent.UserAgentProbe

class InterstitialAdViewModel(
    private val ad: Ad,
    private val router: Navigator,
    private val adIdProvider: AdIdProvider,
    private val urlTracker: UserAgentProbe,
    /**
     * Amplitude Wrapper
     */
    private val amplitudeTracker: AnalyticsEvents,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {
    private val TAG = InterstitialAdViewModel::class.java.simpleName

    private fun fireTrackingUrl(urls: List<String>) {
        urls.forEach { originalUrl ->
            var url = originalUrl
            // Both placeholders are matched ignoring case, so "[ADID]" is replaced too; a missing
            // ad id becomes an empty string.
            url = url.replace(KEY_AD_ID, adIdProvider.adId.orEmpty(), true)
            url = url.replace(KEY_TIMESTAMP, System.currentTimeMillis().toString(), true)
            // A failure on one URL is logged and the loop goes on to the next.
            try {
                urlTracker.requestUrl(url)
            } catch (e: Exception) {
                Logger.error(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    /**
     * Yields null rather than a blank string when actionUri is null or blank, and the analytics
     * events receive that null.
     */
    private fun getAdDestinationUrl() = ad.actionUri?.takeIf { it.isNotBlankText() }

    private fun trackAdClicked() {
        amplitudeTracker.trackAdTap(
            ad.campaign,
            adType = "interstitial",
            pageType = "entry interstitial",
            adDestinationUrl = getAdDestinationUrl()
        )
    }

    private fun trackAdImpressed() {
        amplitudeTracker.trackAdImpression(
            ad.campaign,
            adType = "interstitial",
            pageType = "entry interstitial",
            adDestinationUrl = getAdDestinationUrl()
        )
    }

    fun adClick() {
        // Fire click tracking url.
        fireTrackingUrl(ad.clickUrls)
        trackAdClicked()

        // Tracking has already happened, so a blank or missing URI still counts as a click but
        // opens nothing.
        ad.actionUri?.takeIf { it.isNotBlankText() }?.let { url ->
            val intent = try {
                // With URI_INTENT_SCHEME, an "intent:" URI becomes the intent it describes, and
                // any other URI becomes an ACTION_VIEW intent on that data.
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
                Logger.warn(TAG, "Can not open browser from given url.")
                // A malformed URI is only logged, and navigation is skipped.
                return@let
            }
            router.startIfAllowed(intent) {
                Logger.warn(TAG, "Can not open browser from given url.")
            }
        }
    }

    fun screenCreate() {
        // Fire impression tracking url.
        fireTrackingUrl(ad.impressionUrls)
        trackAdImpressed()
    }

    companion object {
        private const val KEY_AD_ID = "[adid]"
        private const val KEY_TIMESTAMP = "[timestamp]"
    }
}
