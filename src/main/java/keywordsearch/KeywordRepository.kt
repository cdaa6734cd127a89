package keywordsearch

import api.uid2.FenteVia
import reactive.Single

interface KeywordRepository {

    /**
     * Null is a possible result, so callers must handle it.
     */
    fun search(): Single<FenteVia?>
}
