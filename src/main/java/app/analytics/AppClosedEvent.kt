/*
 * Builds an event object with no properties whose type is "Resume Popup CTA Clicked".
 */
package app.analytics

import app.version.BaseVersionInfo

class AppClosedEvent : BaseVersionInfo() {
    init {
        setEventType("Resume Popup CTA Clicked")
    }
}
