/*
 * Pairs an analytics event name with the parameter Bundle that FirebaseEventLogger sends with it.
 */
package analytics.events

import android.os.Bundle

data class FirebaseAnalyticsEventData(
    val eventName: String,
    val bundle: Bundle
)
