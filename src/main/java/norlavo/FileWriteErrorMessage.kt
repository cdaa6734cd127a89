/*
 * Lazily builds a file-write error text; a null message prints as null.
 */
package norlavo

class FileWriteErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String = "Error writing to file: ${error.message}"
}
