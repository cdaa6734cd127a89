/*
 * Builds, when invoked, a message that the current file is full and that writing switches to the
 * new file.
 */
package norlavo

class FileSwitchLog(
    private val currentFile: String,
    private val newFile: String
) : () -> String {
    override fun invoke(): String = "New Current file $currentFile is full, switching to new file $newFile"
}
