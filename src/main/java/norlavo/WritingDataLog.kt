/*
 * Builds a message naming the target file, the current file URI (which may be null) and the number
 * of data items.
 */
package norlavo

class WritingDataLog(
    private val fileName: String,
    private val currentFileUri: String?,
    private val data: List<Any>
) : () -> String {
    override fun invoke(): String {
        return "Writing data to file: $fileName, currentFileUri=$currentFileUri, dataSize=${data.size}"
    }
}
