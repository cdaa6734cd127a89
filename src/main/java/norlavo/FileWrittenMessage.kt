package norlavo

import java.io.File

internal class FileWrittenMessage(val file: File) : () -> Any? {
    override fun invoke(): Any {
        // Reads the file at invoke time, so path and length reflect that moment.
        return "Wrote to file: ${file.path} size=${file.length()}"
    }
}
