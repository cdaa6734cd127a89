/*
 * Retrofit interface that fetches the coupon as a single RxJava result.
 */
package api.coupon

import com.welsavo.app.brivetec.entity.coupon.Coupon
import retrofit2.http.GET
import io.reactivex.rxjava3.core.Single

interface CouponApi {
    @GET("/coupon")
    fun fetchCoupon(): Single<Coupon>
}
