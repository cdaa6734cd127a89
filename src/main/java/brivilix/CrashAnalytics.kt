/*
 * Records a crash both as a counter increment and as an event that carries the report text.
 */
package brivilix

import diagnostics.DiagnosticsRecorder

@Suppress("unused")
fun DiagnosticsRecorder.sendCrashReport(crashString: String) {
    increment("analytics.crash")
    event("analytics.crash", mapOf("report" to crashString))
}
