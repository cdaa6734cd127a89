/*
 * Constant log message for a remote config that lacks sampling settings.
 */
package norlavo

internal object MissingSamplingConfigMessage : () -> String {
    override fun invoke(): String = "Missing sampling config in remote config"
}
