package app.tracking2

import app.analytics.TrackerHolder
import app.billing2.UserProfile
import app.platform.EnvInfoProvider
import backend.BackendServer
import com.welsavo.app.brivetec.Launcher
import com.google.gson.JsonObject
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
            backend = Launcher.startBackend()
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

    /**
     * The first event of [type] that [match] accepts the replacement received, waiting up to 40
     * seconds for it: a flush can run before the event it follows is queued in the client, which
     * then uploads it with its next timed flush (every 30 seconds).
     */
    private fun received(type: String, match: (JsonObject) -> Boolean = { true }): JsonObject {
        repeat(400) {
            synchronized(backend) {
                backend.analyticsEvents.map { it.asJsonObject }.firstOrNull { it["event_type"].asString == type && match(it) }
            }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no $type event reached the backend replacement")
    }

    private val JsonObject.userSet: JsonObject
        get() = getAsJsonObject("user_properties").getAsJsonObject("\$set")

    /** Waits up to ten seconds for the analytics client's user id to become [userId]. */
    private fun awaitUserId(userId: String?) {
        repeat(100) {
            if (TrackerHolder.tracker.client?.getUserId() == userId) return
            Thread.sleep(100)
        }
        throw AssertionError("the user id did not become $userId")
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
    fun openedContentIsUploadedAsContentOpened() {
        events.trackContentOpen("clips", null, "clip-9", "Night Kitchen", "portrait", null, null, null)
        TrackerHolder.tracker.flush()

        val properties = received("Content Opened")["event_properties"].asJsonObject
        assertEquals("clip-9", properties["content_id"].asString)
        assertEquals("clips", properties["page_type"].asString)
    }

    @Test
    fun signedInMemberIsIdentifiedByIdAndVipMembership() {
        events.identifyUser(UserProfile("member-5", isVip = true))
        awaitUserId("member-5")
        // the dialog event is flushed, and the identify with it
        events.trackDialogAction("paywall", buttonText = "Later")

        val identify = received("\$identify") { it["user_id"]?.asString == "member-5" }
        assertEquals("member-5", identify.userSet["chocomember_id"].asString)
        assertEquals("vip", identify.userSet["membership"].asString)
    }

    @Test
    fun guestIsIdentifiedAsGuestAndTheMemberIdIsCleared() {
        events.identifyUser(UserProfile("member-6"))
        awaitUserId("member-6")

        events.identifyUser(null)
        awaitUserId(null)
        events.trackDialogAction("paywall", buttonText = "Close")

        val guest = received("\$identify") { it.userSet["membership"]?.asString == "guest" }
        assertEquals("", guest.userSet["chocomember_id"].asString)
    }
}
