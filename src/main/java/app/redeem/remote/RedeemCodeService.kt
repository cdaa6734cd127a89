/*
 * Declares redeeming a code and validating it for a platform; both return RxJava 3 Singles.
 */
package app.redeem.remote

import app.api.model.ApiDataResponse
import redeem.ApiRedeemCodeResult
import device.platform.PlatformType
import io.reactivex.rxjava3.core.Single

interface RedeemCodeService {

    fun redeem(code: String, platform: PlatformType): Single<ApiRedeemCodeResult>

    fun validateCode(code: String, platform: PlatformType): Single<ApiDataResponse<Unit?>>
}
