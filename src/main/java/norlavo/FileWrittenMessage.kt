package norlavo

import java.io.File
import kotlin.jvm.internal.Ref

internal class FileWrittenMessage(val fileHolder: Ref.ObjectRef<File>) : () -> Any? {
    override fun invoke(): Any {
        // Reads the holder's file at invoke time, so path and length reflect that moment.
        return "Wrote to file: ${fileHolder.element.path} size=${fileHolder.element.length()}"
    }
}
