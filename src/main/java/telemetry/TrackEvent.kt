package telemetry

import analytics2.OperationMeta

/**
 * Open so that subclasses add payload fields and keep the "sysctl"/"pageview" pair.
 */
open class TrackEvent: OperationMeta {
    override fun getOperation(): String = "sysctl"
    override fun getEvent():  String = "pageview"
}
