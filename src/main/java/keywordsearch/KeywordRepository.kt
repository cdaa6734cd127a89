/*
 * Declares one fetch that returns an optional ApiUid2 as an RxJava 2 Single.
 */
package keywordsearch

import api.uid2.ApiUid2
import io.reactivex.Single

interface KeywordRepository {

    fun search(): Single<ApiUid2?>
}
