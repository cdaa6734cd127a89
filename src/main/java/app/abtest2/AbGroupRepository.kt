package app.abtest2

import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.entity.analytics.AbGroupEnvelop

/**
 * Looks up experiment groups by id, or all valid locally stored ones.
 */
interface AbGroupRepository {
    fun getAbGroup(expId: String): r_2<AbGroupEnvelop>
    fun getAbGroups(): r_2<List<AbGroupEnvelop>>
}
