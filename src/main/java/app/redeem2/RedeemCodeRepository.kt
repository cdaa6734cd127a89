package app.redeem2

import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.entity.redeem.RedeemCodeResult
import com.welsavo.app.brivetec.entity.redeem.RedeemCodeStatus

/**
 * Redeeming and status checks both take the same code string and return domain types, not API
 * models.
 */
interface RedeemCodeRepository {
    fun redeemCode(code: String): r_2<RedeemCodeResult>

    fun fetchRedeemStatus(code: String): r_2<RedeemCodeStatus>
}
