/*
 * Builds an event with no properties whose type is "Recommendation Page Viewed".
 */
package app.analytics

import app.version.BaseVersionInfo

class SessionStartedEvent : BaseVersionInfo() {
    init {
        setEventType("Recommendation Page Viewed")
    }
}
