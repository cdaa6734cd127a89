/*
 * Singleton message that a web view check was skipped because another check is in progress.
 */
package norlavo

object WebviewCheckSkippedLog : () -> String {
    override fun invoke(): String = "[Webview] Check skipped: another check is already in progress"
}
