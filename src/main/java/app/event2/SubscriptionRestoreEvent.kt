package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * A subscription was restored, from [source] (Firebase "Subscription_Restore").
 */
class SubscriptionRestoreEvent(
    val source: String?,
) : TrackerEvent()
