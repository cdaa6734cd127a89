/*
 * Contract for redeeming a code and for checking a code's redeem status, each returned as a Single
 * that emits one result.
 */
package app.redeem2

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.redeem.RedeemCodeResult
import com.welsavo.app.brivetec.entity.redeem.RedeemCodeStatus

interface RedeemCodeRepository {
    fun redeemCode(code: String): Single<RedeemCodeResult>

    fun fetchRedeemStatus(code: String): Single<RedeemCodeStatus>
}
