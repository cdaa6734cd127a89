package norlavo

/**
 * Error message for file write errors.
 */
internal class FileWriteErrorMessage2(
    private val cause: Throwable,
) : () -> String {
    /**
     * The text is built only when invoked; a null cause message prints as "null".
     */
    override fun invoke(): String {
        return "Error writing data to file: ${cause.message}"
    }
}
