/*
 * Models each kind of ad request as a sealed family of immutable value classes, one per placement.
 * Each carries an Android Context plus either an ad unit id with a KeywordsProvider or, for
 * interactive media, a URL and a TV-mode flag. Every subclass hand-writes equals, hashCode and
 * toString over all its constructor fields. Two requests of the same subclass with equal fields
 * therefore compare equal and hash alike, while requests of different subclasses never match, even
 * with identical values. As plain classes rather than data classes, they offer no copy or
 * component functions.
 */
package ad.state

import android.content.Context

/**
 * Sealed, so a when over an AdRequest can cover these seven subclasses without an else branch.
 */
sealed class AdRequest {
    /**
     * Request for the home float placement. Its fields are read-only vals, so its equality and
     * hash stay stable for the object's lifetime as long as the Context and KeywordsProvider's own
     * equals and hashCode do.
     */
    class HomeFloatRequest(
        val context: Context,
        val adUnitId: String,
        val requestParameter: KeywordsProvider
    ) : AdRequest() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Checking against HomeFloatRequest rather than AdRequest keeps a
            // RecommendBannerRequest with the same context, ad unit id and parameters from
            // counting as equal.
            if (other !is HomeFloatRequest) return false

            if (context != other.context) return false
            if (adUnitId != other.adUnitId) return false
            if (requestParameter != other.requestParameter) return false

            return true
        }

        /**
         * Folds the three field hashes with multiplier 31 in declaration order. For field hashes
         * 1, 2 and 3 this gives 31 * (31 * 1 + 2) + 3 = 1026, and swapping the fields changes the
         * result.
         */
        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + adUnitId.hashCode()
            result = 31 * result + requestParameter.hashCode()
            return result
        }

        /**
         * Labels the output HomeFloat, without the Request suffix.
         */
        override fun toString(): String {
            return "HomeFloat(context=$context, adUnitId=$adUnitId, requestParameter=$requestParameter)"
        }
    }

    /**
     * Same fields and rules as HomeFloatRequest, but its instances are only ever equal to other
     * RecommendBannerRequest objects.
     */
    class RecommendBannerRequest(
        val context: Context,
        val adUnitId: String,
        val requestParameter: KeywordsProvider
    ) : AdRequest() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecommendBannerRequest) return false

            if (context != other.context) return false
            if (adUnitId != other.adUnitId) return false
            if (requestParameter != other.requestParameter) return false

            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + adUnitId.hashCode()
            result = 31 * result + requestParameter.hashCode()
            return result
        }

        override fun toString(): String {
            return "RecommendBanner(context=$context, adUnitId=$adUnitId, requestParameter=$requestParameter)"
        }
    }

    /**
     * Carries a URL and a TV-mode flag instead of an ad unit id and a KeywordsProvider.
     */
    class PlayerInteractiveMediaRequest(
        val context: Context,
        val url: String,
        val tvMode: Boolean
    ) : AdRequest() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayerInteractiveMediaRequest) return false

            if (context != other.context) return false
            if (url != other.url) return false
            if (tvMode != other.tvMode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + url.hashCode()
            // Boolean.hashCode yields 1231 for true and 1237 for false, so two requests that
            // differ only in tvMode hash differently.
            result = 31 * result + tvMode.hashCode()
            return result
        }

        override fun toString(): String {
            return "PlayerInteractiveMedia(context=$context, url=$url, tvMode=$tvMode)"
        }
    }

    /**
     * The KeywordsProvider is private here, unlike in the sibling requests, so callers cannot read
     * it, yet equals, hashCode and toString still use it.
     */
    class RecommendListRequest(
        val context: Context,
        val adUnitId: String,
        private val requestParameter: KeywordsProvider
    ) : AdRequest() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecommendListRequest) return false

            if (context != other.context) return false
            if (adUnitId != other.adUnitId) return false
            if (requestParameter != other.requestParameter) return false

            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + adUnitId.hashCode()
            result = 31 * result + requestParameter.hashCode()
            return result
        }

        override fun toString(): String {
            return "RecommendList(context=$context, adUnitId=$adUnitId, requestParameter=$requestParameter)"
        }
    }

    /**
     * The PlayerPause, InfoEpisode and Recommendation requests follow the HomeFloatRequest
     * pattern, differing only in class identity and toString label.
     */
    class PlayerPauseRequest(
        val context: Context,
        val adUnitId: String,
        val requestParameter: KeywordsProvider
    ) : AdRequest() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayerPauseRequest) return false

            if (context != other.context) return false
            if (adUnitId != other.adUnitId) return false
            if (requestParameter != other.requestParameter) return false

            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + adUnitId.hashCode()
            result = 31 * result + requestParameter.hashCode()
            return result
        }

        override fun toString(): String {
            return "PlayerPause(context=$context, adUnitId=$adUnitId, requestParameter=$requestParameter)"
        }
    }

    class InfoEpisodeRequest(
        val context: Context,
        val adUnitId: String,
        val requestParameter: KeywordsProvider
    ) : AdRequest() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InfoEpisodeRequest) return false

            if (context != other.context) return false
            if (adUnitId != other.adUnitId) return false
            if (requestParameter != other.requestParameter) return false

            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + adUnitId.hashCode()
            result = 31 * result + requestParameter.hashCode()
            return result
        }

        override fun toString(): String {
            return "InfoEpisode(context=$context, adUnitId=$adUnitId, requestParameter=$requestParameter)"
        }
    }

    class RecommendationRequest(
        val context: Context,
        val adUnitId: String,
        val requestParameter: KeywordsProvider
    ) : AdRequest() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecommendationRequest) return false

            if (context != other.context) return false
            if (adUnitId != other.adUnitId) return false
            if (requestParameter != other.requestParameter) return false

            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + adUnitId.hashCode()
            result = 31 * result + requestParameter.hashCode()
            return result
        }

        override fun toString(): String {
            return "Recommendation(context=$context, adUnitId=$adUnitId, requestParameter=$requestParameter)"
        }
    }
}
