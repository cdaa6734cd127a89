/*
 * Four coupon states: Loading and Empty are singletons, Loaded carries coupons and Failed carries
 * an AppError, tagged privately 0 to 3.
 */
package coupon.state

import app.error.AppError
import com.welsavo.app.brivetec.entity.coupon.Coupon

sealed class CouponState(private val state: Int) {

    object Loading : CouponState(0)
    object Empty : CouponState(1)
    class Loaded(val coupons: List<Coupon>) : CouponState(2)
    class Failed(val errorInfo: AppError) : CouponState(3)
}
