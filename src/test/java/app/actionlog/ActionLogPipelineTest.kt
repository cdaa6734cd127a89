package app.actionlog

import analytics.LoopbackRecorder
import app.analytics.event.MissionListScreenViewEvent
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.ExperimentConfig
import app.platform.Identity
import app.platform.SessionInfo
import app.platform.UserProfile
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

    /** The device, user and session as the providers bound in Koin give them. */
    private fun converter() = ActionLogEventConverter(
        context,
        "schema-1",
        object : ExperimentConfig {
            override val experiments: Map<String, String>? = mapOf("home" to "B")
            override fun getVariant(expId: String): String? = experiments?.get(expId)
            override fun getExperimentList(): List<Pair<String, String>?>? = experiments?.toList()
        },
        object : DeviceInfo {
            override val deviceId: String? = "device-1"
            override val model: String? = "model"
            override val osVersion: String? = "15"
            override fun isTablet(): Boolean = false
            override val appVersion: String? = "1.0"
            override val lineId: String? = null
        },
        object : DeviceInfoProvider {
            override fun getBrand() = "brand"
            override fun getModel() = "model"
            override fun getManufacturer() = "maker"
            override fun getProduct() = "product"
            override fun getSerialNo() = "serial"
            override fun getDevice() = "device"
            override fun getDeviceId() = "device-1"
            override fun getCarrier() = "carrier"
            override fun getOs() = "Android"
            override fun getOsVersion() = "15"
            override fun getOperatingSystem() = "Android"
            override fun getOperatingSystemVersion() = "15"
        },
        object : Identity {
            override val id: String = "tv-1"
            override val label: String = "app"
        },
        object : SessionInfo {
            override fun getTimestamp(): Long? = 0L
            override fun getSessionId(): String? = "session-1"
        },
        object : UserProfile {
            override fun getId(): String? = null
            override fun getName(): String? = null
            override fun getProfileEmail(): String? = null
            override fun isVip(): Boolean = false
        },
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
