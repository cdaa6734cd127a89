package api.coupon

import coupon.Coupon
import hn.f_2
import Tk.r_2

interface CouponApi {
    /**
     * Declares the single coupon call; the path is given in the annotation.
     */
    @f_2("/coupon")
    fun fetchCoupon(): r_2<Coupon>
}
