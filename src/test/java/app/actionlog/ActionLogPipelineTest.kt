package app.actionlog

import analytics.LoopbackRecorder
import app.analytics.event.MissionListScreenViewEvent
import app.platform.TestProviders
import com.google.gson.JsonParser
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActionLogPipelineTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun converter() = ActionLogEventConverter(
        context,
        "schema-1",
        TestProviders.experiments,
        TestProviders.deviceInfo,
        TestProviders.deviceInfoProvider,
        TestProviders.identity,
        TestProviders.session,
        TestProviders.guest,
    )

    @Test
    fun screenViewPostedToTheReceiverIsUploadedWithAToken() {
        LoopbackRecorder(answer = { path -> if (path == "/token") "{\"token\":\"t-1\"}" else "{}" }).use { server ->
            App.eventMediator.register(
                10,
                converter(),
                ActionLogUploader.Builder()
                    .host(server.url("/"))
                    .withToken(server.url("/token"), "key-1")
                    .withTarget(server.url("/actionlog"), "application/json")
                    .client(OkHttpClient())
                    .batched()
                    .build()
            )

            MobileEventReceiver.getInstance().post(MissionListScreenViewEvent("mission-9"))

            val token = server.next()
            assertEquals("/token", token.path)
            assertEquals("key-1", token.headers["X-api-key"])
            val upload = server.next()
            assertEquals("/actionlog", upload.path)
            assertEquals("t-1", upload.headers["Authorization"])
            val record = JsonParser.parseString(upload.body).asJsonObject["records"].asJsonArray[0].asJsonObject
            val context = record["context"].asJsonObject
            assertEquals("schema-1", context["schema"].asString)
            assertEquals("session-1", context["userInfo"].asJsonObject["sessionId"].asString)
            // a guest without a name, and the experiments as JSON text
            assertEquals("__GUEST__", context["userInfo"].asJsonObject["userName"].asString)
            assertEquals("{\"home\":\"B\"}", context["userInfo"].asJsonObject["abGroup"].asString)
            assertEquals("tv-1", context["identityInfo"].asJsonObject["lineTvID"].asString)
            val event = record["event"].asJsonObject
            assertEquals("MissionListScreenView", event["name"].asString)
            assertEquals("mission-9", event["properties"].asJsonObject["mission_id"].asString)
            // a context without player state is written as an empty object
            assertEquals("{}", context["appUseInfo"].toString())
        }
    }
}
