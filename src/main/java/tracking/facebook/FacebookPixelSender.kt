/*
 * Builds one AppEventsLogger per instance from App.pendingUtmMeta and hands each event's name and
 * bundle to its logEvent.
 */
package tracking.facebook

import com.welsavo.app.brivetec.App
import com.facebook.appevents.AppEventsLogger

class FacebookPixelSender {
    private val logger = AppEventsLogger.newLogger(App.pendingUtmMeta)

    fun logEvent(dataPixel: FacebookPixelEventData) {
        logger.logEvent(dataPixel.eventName, dataPixel.bundle)
    }
}
