/*
 * Brings stored data back under storageLimitBytes by deleting whole groups of files. File names
 * are grouped by the text before their first '-', and groups are queued in the order listFileNames
 * first yields them. Groups are removed from the front one at a time until the running size
 * estimate fits, and the last queued group is always kept. Each file's size is subtracted before
 * it is deleted, and a per-file failure is logged without stopping the loop.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2
import java.io.File

internal class StorageLimitEnforcer(private val norlaVo: a_2) {
    fun enforce() {
        var size = norlaVo.storage.getSizeBytes()
        if (size <= norlaVo.storageLimitBytes) return

        // Group file names by session prefix, in the order the sessions first appear
        val sessionEvents = ArrayDeque<String>() // Maintain insertion order
        val eventSessionMap = mutableMapOf<String, MutableList<String>>()

        norlaVo.storage.listFileNames().forEach {
            // Every listed name must contain '-'; for example, "42-7" is grouped under "42".
            val prefix = it.substring(0, it.indexOf('-'))
            // The prefix is queued only when its list is first created, so each prefix appears
            // once in sessionEvents.
            eventSessionMap.computeIfAbsent(prefix) { mutableListOf<String>().also { sessionEvents.add(prefix) } }.add(it)
        }

        // Delete whole sessions in that order until within the limit, keeping at least one session
        while (sessionEvents.size > 1 && size > norlaVo.storageLimitBytes) {
            val currentSessionId = sessionEvents.removeFirst()
            norlaVo.norlaVoLogger.warn("Storage limit reached, removing storage of $currentSessionId")
            val files = eventSessionMap[currentSessionId] ?: continue
            files.forEach {
                try {
                    val file = File(norlaVo.storage.directory, it)

                    // A missing file counts as -1 and leaves size unchanged, so the loop may go on
                    // to remove further groups.
                    val fileSize = if (!file.exists()) {
                        norlaVo.storage.logger.error(DataBlockMissingMessage(it))
                        -1L
                    } else {
                        file.length()
                    }

                    if (fileSize > 0) size -= fileSize
                    norlaVo.storage.deleteFile(it)
                } catch (e: Throwable) {
                    norlaVo.norlaVoLogger.error(ClearBlockErrorMessage(e))
                }
            }
        }
    }
}
