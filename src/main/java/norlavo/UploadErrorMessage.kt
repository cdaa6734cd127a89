/*
 * Lazily builds an upload error text from the throwable's toString.
 */
package norlavo

class UploadErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String = "Error uploading events to server: $error"
}
