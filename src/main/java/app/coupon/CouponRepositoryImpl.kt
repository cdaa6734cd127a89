package app.coupon

import com.welsavo.app.brivetec.entity.coupon.Coupon
import dto.CouponDto
import io.reactivex.rxjava3.core.Single
import schedule.repository.ScheduleRepository
import app.retry.SchedulerProvider

class CouponRepositoryImpl(
    private val couponApiClient: ScheduleRepository
) : CouponRepository {

    override fun fetchCoupons(): Single<List<Coupon>> {
        // A failure in fetchSchedules fails the whole Single; no partial list is emitted.
        return couponApiClient
            .fetchSchedules()
            .subscribeOn(SchedulerProvider.io())
            .toObservable()
            .flatMapIterable { it }
            .map { mapCoupon(it) }
            .toList()
    }

    /**
     * Null DTO fields become empty strings, so Coupon never receives null.
     */
    private fun mapCoupon(coupon: CouponDto): Coupon {
        val type = coupon.type ?: ""
        val price = coupon.price ?: ""
        val vendor = coupon.vendor ?: ""
        val code = coupon.code ?: ""
        val promo = coupon.promo ?: ""
        val endDate = coupon.endDate ?: ""

        // The argument order differs from the DTO field order above. Promo goes first.
        return Coupon(promo, type, price, code, vendor, endDate)
    }
}
