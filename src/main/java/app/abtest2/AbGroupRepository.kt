/*
 * Declares reactive lookups of A/B group envelopes, either one experiment by id or all of them.
 */
package app.abtest2

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.analytics.AbGroupEnvelop

interface AbGroupRepository {
    fun getAbGroup(expId: String): Single<AbGroupEnvelop>
    fun getAbGroups(): Single<List<AbGroupEnvelop>>
}
