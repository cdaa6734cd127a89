package norlavo

import java.io.File
import java.io.FileOutputStream

internal fun File.appendText(content: String) {
    // Opens in append mode and writes the content as UTF-8 after the existing bytes.
    FileOutputStream(this, true).use { outputStream ->
        outputStream.write(content.toByteArray())
        outputStream.flush()
    }
}

internal fun File.ensureFileExists() {
    // Creates the missing parent folders, then the empty file; an existing file is left as it is.
    parentFile?.mkdirs()
    createNewFile()
}
