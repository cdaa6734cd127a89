/*
 * Builds a "Resume Popup Viewed" event whose single, required property is plan_id.
 */
package app.analytics

import app.version.BaseVersionInfo

class PlanSelectedEvent(planId: String) : BaseVersionInfo() {
    init {
        setEventType("Resume Popup Viewed")

        setEventProperties(mapOf("plan_id" to planId))
    }
}
