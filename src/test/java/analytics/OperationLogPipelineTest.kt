package analytics

import app.platform.EnvInfoProvider
import backend.BackendServer
import com.welsavo.app.brivetec.Launcher
import com.welsavo.tracker.EventReceiver
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import screenevent.SignUpScreenEvent

/** The operation log as App registers it at start, uploading to the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class OperationLogPipelineTest {

    companion object {
        private lateinit var backend: BackendServer

        /** The settings are read when App starts, before each test. */
        @JvmStatic
        @BeforeClass
        fun settings() {
            backend = Launcher.startBackend()
            EnvInfoProvider.operationLogTargetPath = "operation-log/events"
            EnvInfoProvider.operationLogVersion = "7"
        }

        @JvmStatic
        @AfterClass
        fun close() {
            EnvInfoProvider.operationLogTargetPath = null
            EnvInfoProvider.operationLogVersion = null
            backend.close()
        }
    }

    @Test
    fun theLandingScreensEventsReachTheBackendAsLogEvents() {
        val receiver = GlobalContext.get().get<EventReceiver>()
        // as LandingHomeViewModel and LandingPortalActivity post them
        receiver.post(SignUpScreenEvent())
        receiver.post(SourceEvent("deep_link"))

        val deadline = System.currentTimeMillis() + 10_000
        while ((backend.data.getAsJsonArray("operationLogs")?.size() ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        val logs = backend.data.getAsJsonArray("operationLogs")?.map { it.asJsonObject }
        assertTrue("no log event reached the backend", logs != null && logs.size == 2)
        // each event is posted on its own, so they may come in either order
        val register = logs!!.single { it["page_id"].asString == "user_register" }
        assertEquals("7", register["log_ver_id"].asString)
        assertEquals("log_tracking", register["api"].asString)
        assertEquals("sysctl", register["op"].asString)
        assertEquals("pageview", register["event"].asString)
        assertTrue(register.has("ab_group_type"))
        val portal = logs.single { it["page_id"].asString == "user_portal" }
        assertEquals("deep_link", portal["op_meta"].asJsonObject["source"].asString)
    }
}
