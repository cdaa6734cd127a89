/*
 * Takes items one by one and pushes each through a PublishSubject onto a single-thread executor.
 * There, each item is joined with any requests left over from failed sends and posted as one list
 * through the wrapped transmitter. If the server returns a non-success status, or the send throws
 * an IOException or an HttpException with a 4xx or 5xx code, the whole batch goes back into the
 * buffer. A requeued batch is retried only when the next item arrives. The buffer is only touched
 * on the executor thread.
 */
package app.transmitter

import android.os.Bundle
import android.util.Log
import app.event.EventTransmitter
import buffer.BoundedBuffer
import buffer.Buffer
import io.reactivex.rxjava3.subjects.PublishSubject
import retrofit2.Response
import okhttp3.ResponseBody
import bundles.BundleUtils
import retrofit2.HttpException
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors

open class BufferedHttpTransmitter<Data>(
    private val transmitter: EventTransmitter<List<Data>, Response<ResponseBody>>,
    inputClazz: Class<Data>
) : EventTransmitter<Data, Unit>(
    inputClazz,
    Unit::class.java
) {

    companion object {
        /**
         * This is the capacity given to the BoundedBuffer that holds requeued requests.
         */
        private const val BUFFER_SIZE = 32
        private const val TAG = "BufferedHttpTransmitter"
    }

    /**
     * When true, each dispatch logs the buffer, and each response logs its code and its body.
     */
    private var debug: Boolean = false

    fun setDebugMode(debug: Boolean) {
        this.debug = debug
    }

    /**
     * Keeps one item's extras together with its payload while the request waits in the subject or
     * the buffer.
     */
    inner class QueuedRequest(
        private val id: String,
        val extra: Bundle?,
        val payload: Data
    )

    private val buffer: Buffer<QueuedRequest> = BoundedBuffer(BUFFER_SIZE)
    private val subject = PublishSubject.create<QueuedRequest>()
    // Requests are sent one at a time on a dedicated thread
    private var disposable: Disposable = subject
        .observeOn(Schedulers.from(Executors.newSingleThreadExecutor()))
        .subscribe(this::dispatch)

    private fun dispatch(request: QueuedRequest) {
        if (debug) {
            Log.d(TAG, "Executing a new request... with buffer: $buffer")
        }
        sendBuffered(request)
    }

    private fun sendBuffered(request: QueuedRequest) {
        // Leftover requests come first and the new one goes last. For example, two buffered
        // requests plus one new request are sent as a list of three.
        val buffered = buffer.items().toMutableList()
        buffered.add(request) // Append the new request to the queue
        val bundle = toBundle(buffered)
        val data = extractData(buffered)
        // The buffer is cleared before sending, and on failure the saved snapshot is added back.
        // This way a failed batch returns once and is not appended to itself.
        buffer.clear()

        try {
            val response = transmitter.transmit(bundle, data)
            if (debug) {
                // Calling string() consumes the body, so the body is only read here when debug
                // mode is on.
                Log.d(TAG, "Response code: ${response.code()}, body: ${response.body()?.string()}")
            }
            if (!response.isSuccessful) {
                Log.i(TAG, "Request rejected by server, re-adding to queue.")
                buffer.addAll(buffered)
            }
        } catch (e: Exception) {
            Log.e(
                TAG,
                "An unknown error occurred while sending the request, attempting to requeue the request."
            )
            // For example, a 503 is requeued. A 302 HttpException, or any other exception type,
            // drops the batch.
            when (e) {
                is HttpException -> {
                    if (e.code() in 400..599) {
                        buffer.addAll(buffered)
                    }
                }
                is IOException -> {
                    buffer.addAll(buffered)
                }
            }
        }
    }

    private fun toBundle(requests: List<QueuedRequest>): Bundle {
        return BundleUtils.newBundle().apply {
            requests.forEach { r ->
                r.extra?.let {
                    // Each extras bundle is keyed by its hashCode string. Requests that share one
                    // Bundle instance therefore collapse into a single entry.
                    putBundle(r.extra.hashCode().toString(), it)
                }
            }
        }
    }

    private fun extractData(requests: List<QueuedRequest>): List<Data> {
        return requests.map { it.payload }
    }

    override fun transmit(bundle: Bundle?, data: Data) {
        // This returns at once, and the actual send happens later on the executor thread.
        enqueue(bundle, data)
    }

    /**
     * Synchronized so that concurrent callers never call onNext at the same time, as an Rx Subject
     * requires.
     */
    @Synchronized
    open fun enqueue(extras: Bundle?, data: Data) {
        val request = QueuedRequest(UUID.randomUUID().toString(), extras, data)
        subject.onNext(request)
    }
}
