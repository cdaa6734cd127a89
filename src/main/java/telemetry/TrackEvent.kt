/*
 * Open base event whose getters fix operation "sysctl" and event "pageview".
 */
package telemetry

import analytics2.OperationMeta

open class TrackEvent: OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"
}
