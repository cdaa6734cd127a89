package app.coupon

import api.coupon.CouponApi
import com.welsavo.app.brivetec.entity.coupon.Coupon
import io.reactivex.rxjava3.core.Single
import app.retry.SchedulerProvider

class CouponRepositoryImpl(
    private val couponApiClient: CouponApi
) : CouponRepository {

    override fun fetchCoupons(): Single<List<Coupon>> {
        // A failure in fetchCoupon fails the whole Single; no partial list is emitted.
        return couponApiClient
            .fetchCoupon()
            .subscribeOn(SchedulerProvider.io())
            .map { listOf(it) }
    }
}
