package app.tracking2

import app.billing2.UserProfile
import app.platform.EnvInfoProvider
import backend.BackendServer
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The analytics events of the tracking plan, sent through the AnalyticsEvents that Koin gives,
 * reach the backend replacement through the client App loads.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsUploadTest {

    companion object {
        private lateinit var backend: BackendServer

        // Before the App of each test starts, so that it loads its client against the replacement.
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer().start()
            EnvInfoProvider.server = backend.url.toHttpUrl()
            EnvInfoProvider.analyticsApiKey = "test-key"
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            EnvInfoProvider.server = null
            EnvInfoProvider.analyticsApiKey = null
            backend.close()
        }
    }

    private val events = GlobalContext.get().get<AnalyticsEvents>()

    /** The first event of [type] the replacement received, waiting up to ten seconds for it. */
    private fun received(type: String): JsonObject {
        repeat(100) {
            synchronized(backend) {
                backend.analyticsEvents.map { it.asJsonObject }.firstOrNull { it["event_type"].asString == type }
            }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no $type event reached the backend replacement")
    }

    @Test
    fun playingErrorIsUploadedWithItsPropertiesAndThePlan() {
        events.trackPlayingError("drama-7", "3", "E42", "decoder failed", null)

        val event = received("Player Error Occurred")
        val properties = event["event_properties"].asJsonObject
        assertEquals("E42", properties["playing_error_code"].asString)
        assertEquals("decoder failed", properties["playing_error_message"].asString)
        assertEquals("drama-7", properties["content_id"].asString)
        // a name not given leaves no key
        assertEquals(null, properties["content_name"])
        assertEquals("main", event["plan"].asJsonObject["branch"].asString)
    }

    @Test
    fun signedInMemberIsIdentifiedByIdAndVipMembership() {
        events.identifyUser(UserProfile("member-5", isVip = true))
        // the dialog event is flushed at once, and the identify with it
        events.trackDialogAction("paywall", buttonText = "Later")

        val identify = received("\$identify")
        assertEquals("member-5", identify["user_id"].asString)
        val set = identify["user_properties"].asJsonObject["\$set"].asJsonObject
        assertEquals("member-5", set["chocomember_id"].asString)
        assertEquals("vip", set["membership"].asString)
        // events tracked after it carry the member's id
        assertEquals("member-5", received("Cancel Button Clicked")["user_id"].asString)
    }
}
