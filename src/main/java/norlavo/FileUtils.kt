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
