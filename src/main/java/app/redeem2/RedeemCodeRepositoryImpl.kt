/*
 * Implements the redeem repository on top of RedeemCodeService. Each call sends the code with
 * PlatformType.MOBILE. It then maps the service reply into a domain object through a private
 * extension-function value.
 */
package app.redeem2

import io.reactivex.rxjava3.core.Single
import app.api.model.ApiDataResponse
import redeem.ApiRedeemCodeResult
import app.redeem.remote.RedeemCodeService
import com.welsavo.app.brivetec.entity.redeem.RedeemCodeResult
import com.welsavo.app.brivetec.entity.redeem.RedeemCodeStatus
import com.welsavo.app.brivetec.entity.redeem.enums.RedeemStatus
import device.platform.PlatformType

class RedeemCodeRepositoryImpl(
    private val apiClient: RedeemCodeService
) : RedeemCodeRepository {

    /**
     * Only the response's code field is used, and RedeemStatus.fromCode turns it into a status.
     */
    private val toRedeemCodeStatus: ApiDataResponse<Unit?>.() -> RedeemCodeStatus = {
        RedeemCodeStatus(RedeemStatus.fromCode(code))
    }

    /**
     * interval and expiresIn are scaled by 1000 in Long arithmetic, so 3600 becomes 3600000, while
     * autoRenew passes through unchanged.
     */
    private val toRedeemCodeResult: ApiRedeemCodeResult.() -> RedeemCodeResult = {
        RedeemCodeResult(autoRenew, interval * 1000L, expiresIn * 1000L)
    }

    override fun redeemCode(code: String): Single<RedeemCodeResult> =
        apiClient.redeem(code, PlatformType.MOBILE).map(toRedeemCodeResult)

    override fun fetchRedeemStatus(code: String): Single<RedeemCodeStatus> =
        apiClient.validateCode(code, PlatformType.MOBILE).map(toRedeemCodeStatus)
}
