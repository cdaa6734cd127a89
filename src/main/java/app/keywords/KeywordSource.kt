/*
 * Contract for fetching keywords, delivered as one string through a Single.
 */
package app.keywords

import io.reactivex.rxjava3.core.Single

interface KeywordSource {
    fun fetchKeywords(appId: String, adId: String, version: String, timestamp: String): Single<String>
}
