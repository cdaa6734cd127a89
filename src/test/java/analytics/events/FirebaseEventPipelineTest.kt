package analytics.events

import app.drama3.AreaInfo
import app.event2.AppSetupEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.tracker.events.ContentSelectEvent
import com.welsavo.app.brivetec.tracker.events.EpisodeWatchEvent.ContentType
import com.welsavo.tracker.EventReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Firebase events as App joins them at start: screens' tracker events reach the Firebase client. */
@RunWith(RobolectricTestRunner::class)
class FirebaseEventPipelineTest {

    private fun awaitEvent(name: String): FirebaseAnalytics.Event {
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            analytics.events.lastOrNull { it.name == name }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $name event reached the Firebase client")
    }

    @Test
    fun aScreensEventReachesTheFirebaseClientMappedWithItsAreaAfterAMappingThatFails() {
        val koin = GlobalContext.get()
        // the client outlives each test: events that earlier tests' screens logged are not this test's
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear()
        // the database is not read on the main thread
        Thread { koin.get<BriveTecDatabase>().episodeDao.replaceAll(AreaInfo().apply { id = 6; name = "Variety" }) }
            .apply { start() }.join()
        val receiver = koin.get<EventReceiver>()

        // the mapper's own method for this type throws; the event is dropped and the next goes on
        receiver.post(AppSetupEvent())
        receiver.post(ContentSelectEvent("drama-3", "Drama", "2", ContentType.BehindContentType, 6))

        val event = awaitEvent("content_play")
        assertEquals("drama-3", event.params!!.getString("content_id"))
        assertEquals("behind", event.params!!.getString("content_type"))
        assertEquals("Variety", event.params!!.getString("area_name"))
        // the client is the one FirebaseModule sets up
        assertTrue(event.userProperties.containsKey("instance_id"))
    }
}
