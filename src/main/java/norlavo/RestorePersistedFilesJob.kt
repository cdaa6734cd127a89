package norlavo

import java.io.File
import java.io.FileNotFoundException

/**
 * A job that retrieves the list of persisted files other than the current file.
 * If there are no such files and the current file exists, the current file is rotated
 * and becomes the only persisted file.
 *
 * @param owner The [ReplayController] that owns this job.
 * @see [ReplayController.persistedFiles]
 */
internal class RestorePersistedFilesJob(
    private val owner: ReplayController
) {
    fun run() {
        try {
            val storage = owner.storage

            val currentFileUri = storage.getString(
                key = "persistent-storage-current-file-uri"
            )

            // Leaves out the current file, so only the other stored files count here.
            val fileList = storage.listFileNames().filter { it != currentFileUri }

            // Sent before the rotation below, so it carries the list as it was before rotation.
            owner.messenger.send(
                UploadPreparationMessage(
                    fileList = fileList,
                    currentFileUri = currentFileUri
                )
            )

            val persistedFiles = when {
                // The current file is rotated only when no other files exist and its URI is known.
                fileList.isEmpty() && currentFileUri != null -> {
                    // Check current file size
                    val file = File(storage.directory, currentFileUri)
                    val fileSize = if (!file.exists()) {
                        // A missing file is reported and turned into -1, which gives an empty
                        // list.
                        storage.logger.report(DataBlockMissingMessage(currentFileUri))
                        -1L
                    } else {
                        file.length()
                    }

                    // Any existing file counts, even one of zero bytes, and it is rotated before
                    // being listed.
                    if (fileSize >= 0) {
                        owner.storage.rotateFile()
                        listOf(currentFileUri)
                    } else {
                        emptyList()
                    }
                }

                else -> {
                    fileList
                }
            }

            owner.persistedFiles = persistedFiles
        } catch (e: FileNotFoundException) {
            // An exception with no message is swallowed without a report.
            e.message?.also { message ->
                owner.messenger.report(EventStorageMissingMessage(message = message))
            }
        }
    }
}
