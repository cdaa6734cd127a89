/*
 * Declares two voucher POST endpoints that send the same redeem-code body. One checks status and
 * yields a data response with no payload; the other redeems the voucher.
 */
package voucher.api

import app.api.model.ApiDataResponse
import redeem.ApiRedeemCodeResult
import app.redeem.model.ApiBodyRedeemCode
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.rxjava3.core.Single

interface VoucherService {

    @POST("/purchase/v1/voucher/status")
    fun checkStatus(@Body body: ApiBodyRedeemCode): Single<ApiDataResponse<Unit?>>

    @POST("/purchase/v1/voucher/redeem")
    fun redeemVoucher(@Body body: ApiBodyRedeemCode): Single<ApiRedeemCodeResult>
}
