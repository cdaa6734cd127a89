package app.fentevia

import com.welsavo.app.brivetec.entity.fentevia.Uid2
import io.reactivex.rxjava3.core.Single

/**
 * Source of [Uid2].
 */
interface Uid2Provider {
    /**
     * Emits one token per subscription, or an error signal.
     */
    fun fetchUid2(): Single<Uid2>
}
