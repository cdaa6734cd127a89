/*
 * Appends serialised events to size-capped files in a private app directory. It keeps the current
 * file name and a file counter in SharedPreferences, so both carry over to later instances. store
 * serialises each event with norlaVo.packFn, ends every accepted record with a NUL delimiter and
 * switches to a new file once the cap would be passed. rotateFile names files from
 * norlaVo.sessionId and the counter, and removes the previous file when it is empty. The remaining
 * overrides read a file back into records, delete it, list the names and total the directory's
 * bytes.
 */
package norlavo

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.amplitude.android.sessionreplay.Diagnostics
import com.amplitude.android.sessionreplay.a_2
import java.io.File
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicLong

@Suppress("ktlint:standard:no-wildcard-imports")

internal class PersistentStorage(
    context: Context,
    internal val logger: Logger,
) : AdImaDescription {
    private val preferences =
        context.getSharedPreferences(
            "amplitude-session-replay-replay-sequence",
            Context.MODE_PRIVATE,
        )
    internal val directory = context.getDir("amplitude-session-replay", Context.MODE_PRIVATE)

    private lateinit var sequenceKey: String
    /**
     * Number used in the next file name; it advances once per rotation and is mirrored into
     * preferences as a string.
     */
    private var sequenceId = 0
    private lateinit var norlaVo: a_2

    /**
     * Must be used before store or rotateFile, because it sets the lateinit norlaVo and
     * sequenceKey. It then restores the counter, and on a first run it persists 0.
     */
    constructor(
        norlaVo: a_2,
        context: Context,
        logger: Logger,
    ) : this(context, logger) {
        this.norlaVo = norlaVo
        this.sequenceKey = CURRENT_SEQUENCE_ID

        val storedSequenceId = preferences.getString(this.sequenceKey, null)
        val preferenceSequenceId = storedSequenceId?.toInt() ?: 0
        sequenceId = preferenceSequenceId

        if (storedSequenceId == null) {
            putValue(sequenceKey, sequenceId.toString())
        }
    }

    /**
     * Post-increment: with sessionId 42 and sequenceId 3 this returns replay-sequence-42-3 and
     * stores 4, so the next call continues from 4.
     */
    private fun nextFileName(): String {
        val fileName =
            "$REPLAY_SEQUENCE-${norlaVo.sessionId}-${sequenceId++}"
        putValue(sequenceKey, sequenceId.toString())

        return fileName
    }

    override fun store(data: EventData) {
        val sequence = listOf(data)
        val storedFileName = preferences.getString(CURRENT_FILE, null)
        // When no file name is stored yet, rotateFile starts a new file.
        val currentFileName = storedFileName ?: rotateFile()
        logger.log(WritingDataLog(currentFileName, storedFileName, sequence))

        val fileDataSize = AtomicLong(0)
        try {
            // Every record ends with NUL, so records a and b give a NUL b NUL. If all records are
            // rejected, the result is a lone delimiter, which readEvents discards as empty.
            val dataString =
                sequence
                    .map {
                        val data = norlaVo.packFn(it)
                        if (data == null) {
                            logger.error("Failed to serialize data")
                            null
                        } else if (data.contains("$FILE_DELIMITER")) {
                            logger.error("Data contains delimiter, rejecting data")
                            Diagnostics.trackError("DelimiterInData", "PersistentStorage")
                            null
                        } else {
                            val dataSize = data.utf8ByteLength()
                            fileDataSize.addAndGet(dataSize)
                            logger.info(EventSizeLog(dataSize))

                            data
                        }
                    }
                    .filterNotNull()
                    .joinToString("$FILE_DELIMITER", postfix = "$FILE_DELIMITER")

            var file = File(directory, currentFileName)
            // An 8.5 MiB file plus 0.6 MiB of new data exceeds 9437184 bytes, so the data goes
            // into a new file. The size is not checked again, so a single oversized batch still
            // lands in the fresh file.
            val totalFileSize = fileDataSize.get() + file.length()

            if (totalFileSize > MAX_FILE_SIZE) {
                val newName = rotateFile()
                file = File(directory, newName)
                logger.info(FileSwitchLog(currentFileName, newName))
            }

            file.ensureFileExists()
            try {
                file.appendText(dataString)
                logger.log(FileWrittenMessage(file))
            } catch (e: Throwable) {
                Diagnostics.trackError(e, "PersistentStorage")
                logger.error(FileWriteErrorMessage(e))
            }
        } catch (e: Throwable) {
            // This catch covers serialisation and rotation failures and only logs them. The inner
            // write catch also reports to Diagnostics.
            logger.error(FileWriteErrorMessage2(e))
        }
    }

    @VisibleForTesting
    fun putValue(
        key: String,
        value: String,
    ) {
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        preferences.edit().putString(key, value).apply()
    }

    /**
     * A missing file is logged and reported as false; otherwise the method returns the result of
     * File.delete.
     */
    override fun deleteFile(name: String): Boolean {
        val file = File(directory, name)
        return if (file.exists()) {
            file.delete()
        } else {
            logger.error(ClearBlockLogMessage(name))
            false
        }
    }

    override fun readEvents(name: String): ArrayList<String>? {
        val file = File(directory, name)
        val content =
            if (file.exists()) {
                file.readText()
            } else {
                logger.error(EventStorageMissingMessage(name))
                null
            } ?: return null

        // Empty pieces are dropped, so the trailing delimiter adds no blank entry: a NUL b NUL
        // gives [a, b].
        return content
            .split(FILE_DELIMITER)
            .filterTo(ArrayList()) { it.isNotEmpty() }
    }

    override fun listFileNames(): List<String> {
        return directory.listFiles().orEmpty().map { it.name }
    }

    /**
     * Walks the directory and its subdirectories breadth-first and sums the lengths of regular
     * files. Entries that can't be listed are skipped, and a plain file at this path returns its
     * own length.
     */
    override fun getSizeBytes(): Long {
        if (!directory.exists()) {
            return 0
        }
        if (!directory.isDirectory) {
            return directory.length()
        }

        val queue: Queue<File> = LinkedList()
        var size: Long = 0
        queue.add(directory)
        while (!queue.isEmpty()) {
            val next = queue.remove()
            if (!next.exists()) {
                continue
            }
            val files: Array<File> = next.listFiles() ?: continue
            if (files.isEmpty()) {
                continue
            }
            for (file in files) {
                if (file.isDirectory) {
                    queue.add(file)
                } else {
                    size += file.length()
                }
            }
        }

        return size
    }

    /**
     * The new name is saved before the old file is checked. The old file is deleted only if it is
     * missing or holds no non-empty records, so a file with data stays on disk.
     */
    internal fun rotateFile(): String {
        val oldFilePath = preferences.getString(CURRENT_FILE, null)
        val newFileName = nextFileName()
        preferences.edit().putString(CURRENT_FILE, newFileName).apply()

        if (oldFilePath != null) {
            val events = readEvents(oldFilePath)
            if (events.isNullOrEmpty()) {
                deleteFile(oldFilePath)
            }
        }

        return newFileName
    }

    companion object {
        const val FILE_DELIMITER = "\u0000"
        const val REPLAY_SEQUENCE = "replay-sequence"
        const val CURRENT_SEQUENCE_ID = "replay-storage-current-sequence-id"
        const val CURRENT_FILE = "persistent-storage-current-file-uri"
        const val MAX_FILE_SIZE: Int = 9 * 1024 * 1024 // 9MB in bytes
    }
}
