/*
 * Contract for fetching coupons as one asynchronous list.
 */
package app.coupon

import com.welsavo.app.brivetec.entity.coupon.Coupon
import io.reactivex.rxjava3.core.Single

interface CouponRepository {

    fun fetchCoupons(): Single<List<Coupon>>
}
