/*
 * Builds, only when invoked, the message that an upload is still pending, naming the uploader's
 * uri.
 */
package norlavo

internal class UploadPendingLog(
    private val uploader: ReplayController,
) : Function0<String> {
    override fun invoke(): String {
        return "Upload already in progress. Waiting for pending " +
            "upload to complete. uri=${uploader.uri}"
    }
}
