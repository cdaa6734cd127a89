package diagnostics

/**
 * The device and app a diagnostics report comes from.
 */
data class DiagnosticsContextInfo(
    val manufacturer: String,
    val model: String,
    val platformName: String,
    val osVersion: String,
    val osName: String,
    val appVersion: String?,
)
