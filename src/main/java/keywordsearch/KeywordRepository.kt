package keywordsearch

import com.welsavo.app.brivetec.entity.fentevia.FenteVia
import io.reactivex.rxjava3.core.Single

interface KeywordRepository {

    /**
     * Null is a possible result, so callers must handle it.
     */
    fun search(): Single<FenteVia?>
}
