/*
 * Consumes upload signals until the channel closes. For each signal it queues stored events under
 * the storage file lock, then reads each pending batch and uploads it unless throttled. Storage
 * work runs on the storage dispatcher and is awaited before the loop continues.
 */
package norlavo

import kotlinx.coroutines.async

internal suspend fun ReplayController.uploadData() {
    for (item in uploadChannel) {
        // If events are already pending, this signal is logged and skipped.
        if (pendingEvents.isNotEmpty()) {
            logger.info(UploadPendingLog(this))
            continue
        }
        replayDispatchers.scope.async(replayDispatchers.storageDispatcher) {
            with(storage) {
                withFileLock {
                    this@uploadData.queueEventsForUpload()
                }
            }
        }.await()

        if (pendingEvents.isEmpty()) {
            logger.logger?.warn("No data to upload. Skipping.")
            continue
        }

        try {
            for (it in pendingEvents) {
                when (val result = storage.readEvents(it)) {
                    // A null read means the block holds no data, but the playback tagging dump
                    // still runs for it.
                    null -> {
                        logger.logger?.info("Empty data block. Skipping.")
                        replayDispatchers.scope.async(replayDispatchers.storageDispatcher) {
                            with(this@uploadData) {
                                with(this@uploadData.storage) {
                                    dumpPlaybackTaggingEvent(it)
                                }
                            }
                        }.await()
                    }
                    else -> {
                        if (!config.isThrottled()) {
                            val response = createUploadRequest(result, it)
                            EventUploader.handleUploadResponse(
                                this@uploadData,
                                response,
                                it
                            )
                        } else {
                            logger.debug(ThrottledLogMessage)
                            // Throttling stops the whole batch; the remaining items are dropped
                            // when the finally block clears the list.
                            break
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            logger.error("Error when uploading data from pipeline. Error: ${e.message}")
        } finally {
            // The list is cleared on every outcome, so the next signal starts with an empty list.
            pendingEvents = emptyList()
        }
    }
    logger.logger?.warn("Reached end of upload channel, may not upload again")
}
