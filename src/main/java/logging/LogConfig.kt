package logging

object LogConfig {
    /**
     * Boolean value to enable/disable logging. Disable logging by default.
     */
    private var enabled = false

    /**
     * TAG name of Logger.
     */
    private val TAG = LogConfig::class.java.canonicalName

    /**
     * Enables logging.
     */
    @JvmStatic
    fun enable() {
        // Nothing here sets enabled back to false.
        enabled = true
    }
}
