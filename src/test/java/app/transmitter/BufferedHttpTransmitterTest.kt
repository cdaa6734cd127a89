package app.transmitter

import android.os.Bundle
import app.event.EventTransmitter
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BufferedHttpTransmitterTest {

    /**
     * Stands for the uploader: takes each batch and answers as [answer] says for that batch.
     */
    private class Uploader(private val answer: (List<String>) -> Response<ResponseBody>) :
        EventTransmitter<List<String>, Response<ResponseBody>>(
            List::class.java as Class<List<String>>,
            Response::class.java as Class<Response<ResponseBody>>
        ) {
        val batches = LinkedBlockingQueue<List<String>>()

        override fun transmit(extras: Bundle?, data: List<String>): Response<ResponseBody> {
            batches.add(data)
            return answer(data)
        }

        fun next(): List<String> = batches.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no batch sent")
    }

    private fun ok() = Response.success("".toResponseBody())

    private fun rejected(code: Int) = Response.error<ResponseBody>(code, "".toResponseBody())

    @Test
    fun rejectedBatchIsSentAgainWithTheNextItem() {
        val uploader = Uploader { if (it == listOf("a")) rejected(503) else ok() }
        val transmitter = BufferedHttpTransmitter(uploader, String::class.java)

        transmitter.transmit(null, "a")
        assertEquals(listOf("a"), uploader.next())
        transmitter.transmit(null, "b")
        assertEquals(listOf("a", "b"), uploader.next())
        // once accepted, nothing is carried over
        transmitter.transmit(null, "c")
        assertEquals(listOf("c"), uploader.next())
    }

    @Test
    fun httpErrorRequeuesButOtherFailuresDropTheBatch() {
        val uploader = Uploader {
            when (it.last()) {
                "a" -> throw HttpException(rejected(500))
                "b" -> throw IllegalStateException("broken")
                else -> ok()
            }
        }
        val transmitter = BufferedHttpTransmitter(uploader, String::class.java)

        transmitter.transmit(null, "a")
        uploader.next()
        transmitter.transmit(null, "b")
        assertEquals(listOf("a", "b"), uploader.next())
        transmitter.transmit(null, "c")
        assertEquals(listOf("c"), uploader.next())
    }

    @Test
    fun networkFailureThroughTheBlockingUploaderRequeues() {
        val batches = LinkedBlockingQueue<List<String>>()
        val uploader = object : EventTransmitter<List<String>, Single<Response<ResponseBody>>>(
            List::class.java as Class<List<String>>,
            Single::class.java as Class<Single<Response<ResponseBody>>>
        ) {
            override fun transmit(extras: Bundle?, data: List<String>): Single<Response<ResponseBody>> {
                batches.add(data)
                return if (data.last() == "a") Single.error(IOException("offline")) else Single.just(ok())
            }
        }
        val transmitter = BufferedHttpTransmitter(
            BlockingTransmitter(uploader, List::class.java as Class<List<String>>), String::class.java
        )

        transmitter.transmit(null, "a")
        batches.poll(10, TimeUnit.SECONDS)
        transmitter.transmit(null, "b")
        assertEquals(listOf("a", "b"), batches.poll(10, TimeUnit.SECONDS))
    }
}
