/*
 * Creates typed ad request objects from a context, an ad unit id and keywords. Each keyword-based
 * factory passes its arguments through buildKeywordMap, so every such request gets the same map
 * shape, and then wraps the map in one AdRequest subtype. The video request takes a URL and a TV
 * flag instead of keywords, and the empty request gets no keywords at all.
 */
package ad.state

import android.content.Context

class AdFactory {
    companion object {

        /**
         * The vararg pairs fill the map first and the keyword key is set last, so any pair whose
         * key is keyword is replaced. For example, pairs (keyword to a, genre to b) with
         * itaKeyword x give {keyword=x, genre=b}. Among duplicate pairs, the last one wins.
         */
        private fun buildKeywordMap(
            itaKeyword: String,
            vararg keywords: Pair<String, String>
        ): KeywordRequestParameter {
            val map: MutableMap<String, String> = mutableMapOf(*keywords)
            map["keyword"] = itaKeyword

            return KeywordRequestParameter(map)
        }

        fun newBannerAd(
            context: Context, adUnitId: String,
            itaKeyword: String, vararg keywords: Pair<String, String>
        ): AdRequest.HomeFloatRequest {
            return AdRequest.HomeFloatRequest(context, adUnitId, buildKeywordMap(itaKeyword, *keywords))
        }

        fun newInterstitialAd(
            context: Context, adUnitId: String,
            itaKeyword: String, vararg keywords: Pair<String, String>
        ): AdRequest.InfoEpisodeRequest {
            return AdRequest.InfoEpisodeRequest(context, adUnitId, buildKeywordMap(itaKeyword, *keywords))
        }

        fun newVideoRequest(
            context: Context, requestUrl: String, tvMode: Boolean = false
        ): AdRequest.PlayerInteractiveMediaRequest {
            return AdRequest.PlayerInteractiveMediaRequest(context, requestUrl, tvMode)
        }

        fun newNativeAd(
            context: Context, adUnitId: String,
            itaKeyword: String, vararg keywords: Pair<String, String>
        ): AdRequest.PlayerPauseRequest {
            return AdRequest.PlayerPauseRequest(context, adUnitId, buildKeywordMap(itaKeyword, *keywords))
        }

        fun newRewardAd(
            context: Context, adUnitId: String,
            itaKeyword: String, vararg keywords: Pair<String, String>
        ): AdRequest.RecommendBannerRequest {
            return AdRequest.RecommendBannerRequest(context, adUnitId, buildKeywordMap(itaKeyword, *keywords))
        }

        /**
         * Unlike the other factories, this one passes an empty map, so the request does not carry
         * even the keyword key.
         */
        fun newEmptyAd(context: Context, adUnitId: String): AdRequest.RecommendListRequest {
            return AdRequest.RecommendListRequest(context, adUnitId, KeywordRequestParameter(emptyMap()))
        }

        fun newFeedAd(
            context: Context, adUnitId: String,
            itaKeyword: String, vararg keywords: Pair<String, String>
        ): AdRequest.RecommendationRequest {
            return AdRequest.RecommendationRequest(context, adUnitId, buildKeywordMap(itaKeyword, *keywords))
        }
    }
}
