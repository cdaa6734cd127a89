/*
 * Sends mapped event data to Firebase Analytics through a single FirebaseAnalytics instance, which
 * it obtains from the application object when the logger is constructed.
 */
package analytics.events

import com.welsavo.app.brivetec.App
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventLogger {

    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance())

    fun logEvent(data: FirebaseAnalyticsEventData) {
        analytics.logEvent(data.eventName, data.bundle)
    }
}
