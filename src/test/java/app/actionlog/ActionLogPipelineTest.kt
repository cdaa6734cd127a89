package app.actionlog

import analytics.LoopbackRecorder
import app.actionlog.model.DeviceDetails
import app.actionlog.model.EventDetails
import app.actionlog.model.IdentityDetails
import app.actionlog.model.LogContext
import app.actionlog.model.LogEvent
import app.actionlog.model.LogRecord
import app.actionlog.model.UserDetails
import app.analytics.event.MissionListScreenViewEvent
import app.event.EventComposer
import app.event.EventContext
import com.google.gson.JsonParser
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionLogPipelineTest {

    /** Stands in for ActionLogEventConverter: composes each event with a fixed context. */
    private class Composer : EventComposer<LogEvent, LogRecord>(LogEvent::class.java, LogRecord::class.java) {
        override fun compose(eventContext: EventContext<LogEvent>): LogRecord = LogRecord(
            LogContext(
                "schema-1",
                DeviceDetails("zh", 1080, 1920, "brand", "model", "maker", "product", null, "device", "id-1"),
                UserDetails("session-1", "15", "__GUEST__", false, "{}"),
                IdentityDetails("tv-1", null, EventDetails(eventContext.event.eventName, "event-1")),
                null
            ),
            eventContext.payload
        )
    }

    @Test
    fun screenViewPostedToTheReceiverIsUploadedWithAToken() {
        LoopbackRecorder(answer = { path -> if (path == "/token") "{\"token\":\"t-1\"}" else "{}" }).use { server ->
            App.eventMediator.register(
                10,
                Composer(),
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
            assertEquals("MissionListScreenView", record["context"].asJsonObject["identityInfo"].asJsonObject["eventInfo"].asJsonObject["eventName"].asString)
            val event = record["event"].asJsonObject
            assertEquals("MissionListScreenView", event["name"].asString)
            assertEquals("mission-9", event["properties"].asJsonObject["mission_id"].asString)
            // a context without player state is written as an empty object
            assertEquals("{}", record["context"].asJsonObject["appUseInfo"].toString())
        }
    }
}
