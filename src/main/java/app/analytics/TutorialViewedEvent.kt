package app.analytics

import app.version.BaseVersionInfo

/**
 * Carries no properties; only the event type is set.
 */
class TutorialViewedEvent : BaseVersionInfo() {
    init {
        setEventType("Subscription Order Page Viewed")
    }
}
