/*
 * Fetches keyword data through the API client using the given app, ad, version and timestamp
 * values, and turns the reply into a single comma-separated string of hash keys.
 */
package app.keywords

import io.reactivex.rxjava3.core.Single
import gartatix.GartaTix
import keywords.ApiKeywordsEnvelope

class KeywordSourceImpl(
    private val keywordsApiClient: GartaTix
) : KeywordSource {
    override fun fetchKeywords(appId: String, adId: String, version: String, timestamp: String): Single<String> {
        return keywordsApiClient.fetch(appId, adId, version, timestamp).flatMap {
            joinKeywords(it)
        }
    }

    // Joins the hash keys of all keywords into one comma-separated string.
    private fun joinKeywords(keywords: ApiKeywordsEnvelope): Single<String> {
        // A null keyword list gives an empty string. The comma is left out only after the last
        // index, so the keys a, b and c give "a,b,c".
        val counts = keywords.keywords?.size ?: 0
        val spiltKeywords = StringBuilder()
        keywords.keywords?.forEachIndexed { index, data ->
            spiltKeywords.apply {
                append(data.hashKey)
                if (index != counts - 1) {
                    append(",")
                }
            }
        }
        return Single.just(spiltKeywords.toString())
    }
}
