/*
 * Builds a "Resume Snack Bars" event whose only property is the given plan_id.
 */
package app.analytics

import app.version.BaseVersionInfo

class PlanViewedEvent(planId: String) : BaseVersionInfo() {
    init {
        setEventType("Resume Snack Bars")

        setEventProperties(mapOf("plan_id" to planId))
    }
}
