package diagnostics

/**
 * Gives the device and app fields that diagnostics reports carry.
 */
interface DiagnosticsContextInfoProvider {
    fun getContextInfo(): DiagnosticsContextInfo
}
