package tracking

import analytics.LoopbackRecorder
import app.event.EventComposer
import app.event.EventContext
import app.event.EventTransmitter
import app.event.TrackEvent
import app.tracking3.ContentEvent
import app.transmitter.BlockingTransmitter
import app.transmitter.BufferedHttpTransmitter
import android.os.Bundle
import com.google.gson.JsonParser
import com.welsavo.app.brivetec.App
import com.welsavo.tracker.EventReceiver
import io.reactivex.rxjava3.core.Single
import json.GsonFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class TrackerPipelineTest {

    /** Composes each record as its JSON text. */
    private class JsonComposer<T>(clazz: Class<T>) : EventComposer<T, String>(clazz, String::class.java) {
        override fun compose(eventContext: EventContext<T>): String = GsonFactory.create().toJson(eventContext.payload)
    }

    /** Posts each batch of JSON texts to [url] as one JSON array. */
    private class Uploader(private val url: String) :
        EventTransmitter<List<String>, Single<Response<ResponseBody>>>(
            List::class.java as Class<List<String>>,
            Single::class.java as Class<Single<Response<ResponseBody>>>
        ) {
        override fun transmit(extras: Bundle?, data: List<String>): Single<Response<ResponseBody>> = Single.fromCallable {
            val body = data.joinToString(",", "[", "]").toRequestBody("application/json".toMediaType())
            OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().use {
                Response.success(it.body!!.string().toResponseBodyOf())
            }
        }

        private fun String.toResponseBodyOf(): ResponseBody = ResponseBody.create(null, this)
    }

    private fun <T> registerPlatform(id: Int, clazz: Class<T>, server: LoopbackRecorder) {
        App.eventMediator.register(
            id,
            JsonComposer(clazz),
            BufferedHttpTransmitter(BlockingTransmitter(Uploader(server.url("/events")), List::class.java as Class<List<String>>), String::class.java)
        )
    }

    @Test
    fun recordSentThroughTheAppsTrackerReachesTheServer() {
        LoopbackRecorder().use { server ->
            registerPlatform(2, ContentEvent::class.java, server)

            App.transmitter.obtain(ContentEvent::class.java)
                .update { it.setAction("impression").setAdType("video_ad_3.0") }
                .send(2)

            val sent = JsonParser.parseString(server.next().body).asJsonArray
            assertEquals(1, sent.size())
            val record = sent[0].asJsonObject
            assertEquals("impression", record["action"].asString)
            assertEquals("video_ad_3.0", record["ad_type"].asString)
        }
    }

    @Test
    fun screenEventPostedToTheReceiverReachesItsPlatformOnly() {
        LoopbackRecorder().use { server ->
            registerPlatform(31, String::class.java, server)
            val screenEvent = object : TrackEvent<String>() {
                override val platformIds = intArrayOf(31, 32)
                override val eventKey = "screen_view"
                override fun resolve(platformId: Int) = "viewed on $platformId"
            }

            // the receiver screens get from Koin
            GlobalContext.get().get<EventReceiver>().post(screenEvent)

            assertEquals("[\"viewed on 31\"]", server.next().body)
        }
    }
}
