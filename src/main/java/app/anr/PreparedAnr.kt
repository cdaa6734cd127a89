package app.anr

/**
 * Holds a prepared ANR report and its timestamp.
 *
 * @property timestamp The timestamp when the ANR was detected
 * @property report The ANR report
 */
data class PreparedAnr(
    val timestamp: Long,
    val report: String,
)
