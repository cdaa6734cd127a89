/*
 * Builds an event with no properties whose type is "Resume Snack Bars Clicked".
 */
package app.analytics

import app.version.BaseVersionInfo

class SessionEndedEvent : BaseVersionInfo() {
    init {
        setEventType("Resume Snack Bars Clicked")
    }
}
