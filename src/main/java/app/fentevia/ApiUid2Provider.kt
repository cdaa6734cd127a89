package app.fentevia

import api.uid2.ApiUid2
import keywordsearch.KeywordRepository
import com.welsavo.app.brivetec.entity.fentevia.Uid2
import io.reactivex.rxjava3.core.Single

/**
 * Provides Uid2 by delegating to the API client.
 */
class ApiUid2Provider(
    private val uid2ApiClient: KeywordRepository
) : Uid2Provider {

    /**
     * Fetches a [Uid2] from the API and maps it into the domain
     * [Uid2] model.
     *
     * In case of any error, we fall back to a sentinel token.
     */
    override fun fetchUid2(): Single<Uid2> =
        Single.fromPublisher(uid2ApiClient.search().toFlowable().map { it!! })
            .map { toToken(it)!! }
            .onErrorReturn(::emptyTokenOnError)

    /**
     * A null result makes RxJava's map fail with a NullPointerException, which onErrorReturn then
     * turns into the fallback token.
     */
    private fun toToken(networkUid2: ApiUid2): Uid2? = networkUid2.toUid2()

    /**
     * Every failure, the null case included, becomes a token with expiry -1, so subscribers never
     * receive an error.
     */
    private fun emptyTokenOnError(throwable: Throwable): Uid2 = Uid2("", -1)

    private fun ApiUid2?.toUid2(): Uid2? {
        return this?.let { Uid2(this.token, this.expiredAt) }
    }
}
