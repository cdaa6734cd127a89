package tracking.facebook

import app.event2.SearchQuery
import com.facebook.appevents.AppEventsLogger
import com.welsavo.tracker.EventReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The Facebook pixel as App joins it at start: a screen's search reaches the app events logger. */
@RunWith(RobolectricTestRunner::class)
class PixelPipelineTest {

    @Test
    fun aSearchPostedToTheReceiverReachesTheAppEventsLogger() {
        // as SearchViewModel posts it
        GlobalContext.get().get<EventReceiver>().post(SearchQuery("pixel-query"))

        val deadline = System.currentTimeMillis() + 10_000
        var event: AppEventsLogger.Event? = null
        while (event == null && System.currentTimeMillis() < deadline) {
            event = AppEventsLogger.loggedEvents.lastOrNull { it.parameters?.getString("Search_text") == "pixel-query" }
            Thread.sleep(20)
        }
        assertEquals("Search_drama", event?.name)
    }
}
