package app.actionlog

import app.analytics.event.MissionListScreenViewEvent
import app.platform.EnvInfoProvider
import backend.BackendServer
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The action log as App registers it at start, uploading to the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class ActionLogPipelineTest {

    companion object {
        private lateinit var backend: BackendServer

        /** The settings are read when App starts, before each test. */
        @JvmStatic
        @BeforeClass
        fun settings() {
            backend = Launcher.startBackend()
            EnvInfoProvider.actionLogApiKey = "key-1"
            EnvInfoProvider.actionLogTokenPath = "action-log/token"
            EnvInfoProvider.actionLogTargetPath = "action-log/records"
            EnvInfoProvider.actionLogSchema = "schema-1"
        }

        @JvmStatic
        @AfterClass
        fun close() {
            EnvInfoProvider.actionLogApiKey = null
            EnvInfoProvider.actionLogTokenPath = null
            EnvInfoProvider.actionLogTargetPath = null
            EnvInfoProvider.actionLogSchema = null
            backend.close()
        }
    }

    @Test
    fun aScreenViewPostedToTheReceiverReachesTheBackendWithAToken() {
        MobileEventReceiver.getInstance().post(MissionListScreenViewEvent("mission-9"))

        val deadline = System.currentTimeMillis() + 10_000
        while (backend.data.getAsJsonArray("actionLogBatches") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        val batches = backend.data.getAsJsonArray("actionLogBatches")
        assertTrue("no batch reached the backend", batches != null)
        val record = batches[0].asJsonObject["records"].asJsonArray[0].asJsonObject
        assertEquals("schema-1", record["context"].asJsonObject["schema"].asString)
        // a guest, as nobody has signed in
        assertEquals("__GUEST__", record["context"].asJsonObject["userInfo"].asJsonObject["userName"].asString)
        val event = record["event"].asJsonObject
        assertEquals("MissionListScreenView", event["name"].asString)
        assertEquals("mission-9", event["properties"].asJsonObject["mission_id"].asString)
    }
}
