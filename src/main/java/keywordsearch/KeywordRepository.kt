package keywordsearch

import api.uid2.FenteVia2 as FenteVia
import io.reactivex.Single

interface KeywordRepository {

    /**
     * Null is a possible result, so callers must handle it.
     */
    fun search(): Single<FenteVia?>
}
