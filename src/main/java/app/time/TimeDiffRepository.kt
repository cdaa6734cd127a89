/*
 * Stores an offset between the device and server clocks as text in a file named timeDiffWithServer
 * under the app's files directory. It adds that offset to the device clock to estimate server
 * time. Read and write failures are logged and never thrown to the caller.
 */
package app.time

import android.content.Context
import app.support.isNotBlankText
import app.logging.Logger
import java.io.File

class TimeDiffRepository(private val context: Context) : CorrectionTimeUtil {

    private val tag = TimeDiffRepository::class.java.simpleName

    override fun getServerTimeMillis(): Long {
        // For example, a device clock of 1000 and a stored offset of 250 give 1250.
        return System.currentTimeMillis() + getTimeDiffWithServer()
    }

    /**
     * Reads the file on every call. A missing file, blank text or text that is not a number all
     * yield 0.
     */
    fun getTimeDiffWithServer(): Long {
        try {
            val timeDiffWithServerMillisString =
                File(context.filesDir, "timeDiffWithServer").readText()
            if (timeDiffWithServerMillisString.isNotBlankText()) {
                return timeDiffWithServerMillisString.toLong()
            }
        } catch (e: Exception) {
            Logger.e(tag, "convert timeDiffWithServerMillisString occur exception.", e)
        }
        return 0
    }

    /**
     * Replaces the file's whole content with the value written as a decimal number.
     */
    fun saveTimeDiffWithServer(timeDiffWithServerMillis: Long) {
        try {
            File(context.filesDir, "timeDiffWithServer").writeText(
                timeDiffWithServerMillis.toString()
            )
        } catch (e: Exception) {
            Logger.e(tag, "save timeDiffWithServerMillis occur exception.", e)
        }
    }

    companion object
}
