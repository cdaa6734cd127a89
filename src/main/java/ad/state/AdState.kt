/*
 * Represents the current ad state as a sealed hierarchy. Native placements share NativeAdState,
 * which wraps an optional NativeAd2 bridge and can snapshot its info into an AdInformation value.
 * InteractiveMediaState holds IMA playback objects and mutable progress fields, and NoneState
 * marks that no ad is present. Native states and NoneState keep reference equality, while
 * AdInformation and InteractiveMediaState compare by all their fields.
 */
package ad.state

import android.view.View

import com.welsavo.ad.widget.AdPlayback
import com.google.ads.interactivemedia.v3.api.AdsManager

sealed class AdState(private val name: String) {

    /**
     * Open so the placement states below can subclass it. A null nativeAdBridge is allowed for
     * every subclass except InfoEpisodeState.
     */
    open class NativeAdState(name: String, val nativeAdBridge: NativeAd2<*>?) : AdState(name) {

        /**
         * Builds a fresh AdInformation on each call. It returns null when either the bridge or its
         * info is null, and otherwise copies the five fields one for one.
         */
        fun getInformation(): AdInformation? = nativeAdBridge?.info?.let { info ->
            AdInformation(
                lineId = info.lineId,
                title = info.title,
                text = info.text,
                clickDestinationUrl = info.clickDestinationUrl,
                mainImageUrl = info.mainImageUrl
            )
        }

        /**
         * Value snapshot of a native ad's text fields. Title, clickDestinationUrl and mainImageUrl
         * are private, so outside code sees only lineId and text, but all five fields count for
         * equality and hashing.
         */
        class AdInformation(
            val lineId: String? = null,
            private val title: String? = null,
            val text: String? = null,
            private val clickDestinationUrl: String? = null,
            private val mainImageUrl: String? = null
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AdInformation) return false

                if (lineId != other.lineId) return false
                if (title != other.title) return false
                if (text != other.text) return false
                if (clickDestinationUrl != other.clickDestinationUrl) return false
                if (mainImageUrl != other.mainImageUrl) return false

                return true
            }

            override fun hashCode(): Int {
                // hashCode on a nullable String gives 0 for null, so an AdInformation whose fields
                // are all null hashes to 0.
                var result = lineId.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + text.hashCode()
                result = 31 * result + clickDestinationUrl.hashCode()
                result = 31 * result + mainImageUrl.hashCode()
                return result
            }

            override fun toString(): String {
                return "Information(lineId=$lineId, title=$title, text=$text, clickDestinationUrl=$clickDestinationUrl, mainImageUrl=$mainImageUrl)"
            }
        }
    }

    class RecyclerViewState(nativeAdAdapter: NativeAd2<*>?, val view: View?) : NativeAdState("RecyclerView", nativeAdAdapter)

    class RecommendBannerState(nativeAdAdapter: NativeAd2<*>?, val view: View?) : NativeAdState("RecommendBanner", nativeAdAdapter)
    class PlayerPauseState(nativeAdAdapter: NativeAd2<*>?, val view: View?, val isDirectSale: Boolean) : NativeAdState("PlayerPause", nativeAdAdapter)
    class RecommendationState(nativeAdAdapter: NativeAd2<*>?, val view: View?) : NativeAdState("Recommendation", nativeAdAdapter)
    class HomeFloatState(nativeAdAdapter: NativeAd2<*>?, val view: View?) : NativeAdState("HomeFloat", nativeAdAdapter)
    /**
     * Unlike its siblings, this class requires a non-null NativeAd2, so getInformation returns
     * null here only when the bridge's info is null.
     */
    class InfoEpisodeState(nativeAdAdapter: NativeAd2<*>, val view: View?) : NativeAdState("InfoEpisode", nativeAdAdapter)
    /**
     * Holds the interactive media view, the playback object and the AdsManager plus progress
     * values. Most fields are var, so callers can update them in place.
     */
    class InteractiveMediaState(
        val view: View? = null,
        val adPlayback: AdPlayback? = null,
        val adsManager: AdsManager? = null,
        var adSystem: String? = null,
        var imaDescription: AdData? = null,
        var durationMillis: Long = 0L,
        var currentPositionMillis: Long = 0L,
        var adPosition: Int = 0,
        var totalAds: Int = 0,
        var requiredAds: Int = 0,
        var isSkippable: Boolean = false,
        var advertiserName: String? = null
    ) : AdState("InteractiveMedia") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InteractiveMediaState) return false

            if (view != other.view) return false
            if (adPlayback != other.adPlayback) return false
            if (adsManager != other.adsManager) return false
            if (adSystem != other.adSystem) return false
            if (imaDescription != other.imaDescription) return false
            if (durationMillis != other.durationMillis) return false
            if (currentPositionMillis != other.currentPositionMillis) return false
            if (adPosition != other.adPosition) return false
            if (totalAds != other.totalAds) return false
            if (requiredAds != other.requiredAds) return false
            if (isSkippable != other.isSkippable) return false
            if (advertiserName != other.advertiserName) return false

            return true
        }

        /**
         * Every field, including the mutable ones, feeds the hash, so changing any var alters
         * hashCode. An instance kept in a hash-based set, or used as a map key, must not be
         * mutated while stored.
         */
        override fun hashCode(): Int {
            var result = view.hashCode()
            result = 31 * result + adPlayback.hashCode()
            result = 31 * result + adsManager.hashCode()
            result = 31 * result + adSystem.hashCode()
            result = 31 * result + imaDescription.hashCode()
            result = 31 * result + durationMillis.hashCode()
            result = 31 * result + currentPositionMillis.hashCode()
            result = 31 * result + adPosition.hashCode()
            result = 31 * result + totalAds.hashCode()
            result = 31 * result + requiredAds.hashCode()
            result = 31 * result + isSkippable.hashCode()
            result = 31 * result + advertiserName.hashCode()
            return result
        }

        override fun toString(): String {
            // Labels the output PlayerInteractiveMedia, not the InteractiveMedia name passed to
            // the base class.
            return "PlayerInteractiveMedia(view=$view, adPlayback=$adPlayback, adsManager=$adsManager, adSystem=$adSystem, imaDescription=$imaDescription, durationMillis=$durationMillis, currentPositionMillis=$currentPositionMillis, adPosition=$adPosition, totalAds=$totalAds, requiredAds=$requiredAds, isSkippable=$isSkippable, advertiserName=$advertiserName)"
        }
    }

    /**
     * Singleton for the no-ad case, so it can be compared with == or matched directly in a when.
     */
    object NoneState : AdState("None")
}
