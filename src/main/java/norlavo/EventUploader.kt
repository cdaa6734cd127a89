/*
 * Holds an uploader's shared state: unbounded channels of EventStorageHandler items, atomic
 * counters for retries, failures and batch index, and run and close flags. Each instance registers
 * a shutdown hook when constructed. The companion's handleUploadResponse counts a failure on any
 * status other than 200. On 200 it runs EventSendCoroutine on the storage dispatcher, waits for
 * it, then records the upload time and resets the failure count.
 */
package norlavo

import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel

abstract class EventUploader(
    val storage: FileStorage,
    private val norlaVoDispatchers: ReplayDispatchers,
    val logger: ReplayLogger,
    val config: DailyUploadCounter?,
) {
    private var pendingEvents: List<EventStorageHandler> = emptyList()
    /**
     * Channel.UNLIMITED means sending never suspends, so queued items can grow without bound.
     */
    val eventChannel = Channel<EventStorageHandler>(Channel.UNLIMITED)
    private val uploadChannel = Channel<EventStorageHandler>(Channel.UNLIMITED)

    private val retryCount = AtomicInteger(0)
    private val lastUploadTime = AtomicLong(0)
    private val failureCount = AtomicInteger(0)

    protected val batchIndex = AtomicInteger(1)

    private var isRunning: Boolean = false
    private var isClosed: Boolean = false

    init {
        // Every new instance adds its own hook, built with this uploader and run when the JVM
        // shuts down.
        Runtime.getRuntime().addShutdownHook(UploaderShutdownHook(this))
    }

    companion object {
        suspend fun handleUploadResponse(
            uploader: ReplayController,
            response: RemoteConfigResponse,
            dataBlock: String,
        ) {
            val statusCode = response.statusCode
            val logger = uploader.logger
            // Any code other than exactly 200 counts as a failure, other 2xx codes included, and
            // the data block is left unsent.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                logger.error("Error response: $statusCode. Keeping data block for next upload attempt.")
                uploader.failureCount.incrementAndGet()
            } else {
                val dispatchers = uploader.norlaVoDispatchers
                // await suspends this call until the send finishes, so the timestamp and reset
                // below come only after it. If the block throws, await rethrows and both steps are
                // skipped.
                dispatchers.scope.async(dispatchers.storageDispatcher) {
                    val sendBlock = EventSendCoroutine(uploader, dataBlock)
                    sendBlock(this)
                }.await()
                uploader.lastUploadTime.set(System.currentTimeMillis())
                uploader.failureCount.set(0)
            }
        }
    }
}
