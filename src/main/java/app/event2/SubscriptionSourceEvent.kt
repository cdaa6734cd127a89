package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The subscription page was entered from [source] (Firebase "Subscription_Source").
 */
class SubscriptionSourceEvent(
    val source: String?,
) : TrackerEvent()
