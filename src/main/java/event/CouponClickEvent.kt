package event

import com.welsavo.tracker.TrackerEvent

/**
 * The coupon entry of the personal page was clicked by a signed-in member.
 */
class CouponClickEvent : TrackerEvent()
