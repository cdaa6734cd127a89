package app.fentevia

import com.welsavo.app.brivetec.entity.fentevia.FenteVia
import io.reactivex.rxjava3.core.Single

/**
 * Source of [FenteVia].
 */
interface FenteViaProvider {
    /**
     * Emits one token per subscription, or an error signal.
     */
    fun fetchFenteVia(): Single<FenteVia>
}
