/*
 * Two singleton coupon actions, tagged with private integer codes 0 and 1.
 */
package coupon.state

sealed class CouponAction(private val state: Int) {
    object First : CouponAction(0)
    object Second : CouponAction(1)
}
