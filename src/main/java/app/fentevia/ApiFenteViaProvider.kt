package app.fentevia

import api.uid2.FenteVia2
import keywordsearch.KeywordRepository
import com.welsavo.app.brivetec.entity.fentevia.FenteVia
import io.reactivex.rxjava3.core.Single

/**
 * Provides FenteVia by delegating to the API client.
 */
class ApiFenteViaProvider(
    private val uid2ApiClient: KeywordRepository
) : FenteViaProvider {

    /**
     * Fetches a [FenteVia] from the API and maps it into the domain
     * [FenteVia] model.
     *
     * In case of any error, we fall back to a sentinel token.
     */
    override fun fetchFenteVia(): Single<FenteVia> =
        Single.fromPublisher(uid2ApiClient.search().toFlowable().map { it!! })
            .map { toToken(it)!! }
            .onErrorReturn(::emptyTokenOnError)

    /**
     * A null result makes RxJava's map fail with a NullPointerException, which onErrorReturn then
     * turns into the fallback token.
     */
    private fun toToken(networkFenteVia: FenteVia2): FenteVia? = networkFenteVia.toFenteVia()

    /**
     * Every failure, the null case included, becomes a token with expiry -1, so subscribers never
     * receive an error.
     */
    private fun emptyTokenOnError(throwable: Throwable): FenteVia = FenteVia("", -1)

    private fun FenteVia2?.toFenteVia(): FenteVia? {
        return this?.let { FenteVia(this.token, this.expiredAt) }
    }
}
