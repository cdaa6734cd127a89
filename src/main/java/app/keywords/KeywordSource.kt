package app.keywords

import io.reactivex.Single

/**
 * Supplies the keywords for the given ids as a single string.
 */
interface KeywordSource {
    fun fetchKeywords(appId: String, adId: String, version: String, timestamp: String): Single<String>
}
