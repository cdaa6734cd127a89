/*
 * Formats a log message with the upload URIs and active URI, only when invoked.
 */
package norlavo

class UploadPreparationMessage(
    private val uploadUris: ArrayList<*>,
    private val activeUri: String
) : () -> String {
    override fun invoke(): String =
        "Preparing data blocks for upload uris=$uploadUris activeUri=$activeUri"
}
