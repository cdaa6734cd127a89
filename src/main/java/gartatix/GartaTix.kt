/*
 * Declares one fetch that returns a keywords envelope as an RxJava Single.
 */
package gartatix

import io.reactivex.rxjava3.core.Single
import keywords.ApiKeywordsEnvelope

interface GartaTix {
    fun fetch(appId: String, adId: String, version: String, timestamp: String): Single<ApiKeywordsEnvelope>
}
