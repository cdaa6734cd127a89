package analytics

import analytics.meta.FaqItemClickMeta
import analytics.meta.HomePageHistoryClickMeta
import analytics.meta.PlacementImpressionMeta
import analytics2.LogEvent
import analytics2.LogEventFactory
import app.platform.ExperimentConfig
import app.platform.TestProviders
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OperationLogUploadTest {

    private fun tracker(url: String) =
        HttpEventTracker(EventJsonTransformer(), OkHttpClient(), url, "application/json; charset=utf-8")

    private fun historyClick() = LogEvent<HomePageHistoryClickMeta>().apply {
        setSessionId("session-1")
        setOperationMeta(HomePageHistoryClickMeta("history", "drama-7", 2, 3, "Continue watching", 1))
    }

    @Test
    fun operationLogIsPostedToTheTargetInTheLogShape() {
        LoopbackRecorder().use { server ->
            tracker(server.url("/v1/logs")).send(historyClick())

            val request = server.next()
            assertEquals("POST", request.method)
            assertEquals("/v1/logs", request.path)
            val json = JsonParser.parseString(request.body).asJsonObject
            assertEquals("click", json["op"].asString)
            assertEquals("onclick_placement", json["event"].asString)
            assertEquals("session-1", json["session_id"].asString)
            assertEquals("Android", json["os"].asString)
            assertEquals("drama-7", json["op_meta"].asJsonObject["drama_id"].asString)
            assertEquals(2, json["op_meta"].asJsonObject["col_index"].asInt)
        }
    }

    @Test
    fun rejectedPostIsRetriedThreeTimes() {
        LoopbackRecorder(status = 500).use { server ->
            tracker(server.url("/v1/logs")).send(historyClick())

            repeat(4) { server.next() }
            Thread.sleep(300)
            assertEquals(0, server.count())
        }
    }

    @Test
    fun factoryFillsTheEnvelopeFromTheProviders() {
        fun factory(experiments: ExperimentConfig?) = LogEventFactory(
            "2", TestProviders.deviceInfo, TestProviders.deviceInfoProvider, TestProviders.identity,
            TestProviders.screen, TestProviders.session, TestProviders.guest, experiments
        )
        val event = factory(TestProviders.experiments).create { HomePageHistoryClickMeta(null, "drama-7", null, null, null, null) }
        val json = JsonParser.parseString(EventJsonTransformer().transform(event)).asJsonObject
        assertEquals("2", json["log_ver_id"].asString)
        assertEquals("screen-home", json["page_id"].asString)
        assertEquals("session-1", json["session_id"].asString)
        assertEquals("log_tracking", json["api"].asString)
        assertEquals("click", json["op"].asString)
        assertEquals("B", json["ab_group_type"].asJsonObject["home"].asString)
        // without an experiment provider the groups are still sent, empty
        val bare = JsonParser.parseString(EventJsonTransformer().transform(factory(null).create { HomePageHistoryClickMeta(null, null, null, null, null, null) })).asJsonObject
        assertEquals(0, bare["ab_group_type"].asJsonObject.size())
    }

    @Test
    fun faqClickAndPlacementImpressionCarryTheirValuesIntoTheLog() {
        val factory = LogEventFactory(
            "2", TestProviders.deviceInfo, TestProviders.deviceInfoProvider, TestProviders.identity,
            TestProviders.screen, TestProviders.session, TestProviders.guest, null
        )
        val faq = JsonParser.parseString(EventJsonTransformer().transform(
            factory.create { FaqItemClickMeta("FAQ", "Billing", "faq-3") })).asJsonObject["op_meta"].asJsonObject
        assertEquals("FAQ", faq["page_title"].asString)
        assertEquals("Billing", faq["button_title"].asString)
        fun placement() = PlacementImpressionMeta("g-1", 0, "Hot", listOf("drama-7"), listOf("a.jpg"), "home", 1, "ok")
        val shown = JsonParser.parseString(EventJsonTransformer().transform(factory.create { placement() })).asJsonObject
        assertEquals("imp_placement", shown["event"].asString)
        assertEquals("drama-7", shown["op_meta"].asJsonObject["drama_id_list"].asJsonArray[0].asString)
        // as map keys and in the log's text
        val seen = mapOf(FaqItemClickMeta("FAQ", "Billing", null) to 1, placement() to 2)
        assertEquals(2, seen[placement()])
        assertTrue(FaqItemClickMeta("FAQ", "Billing", null).toString().contains("buttonTitle=Billing"))
    }

    @Test
    fun operationMetaDecidesEventAndOperationOfTheLogAndItsCopy() {
        val event = historyClick()
        event.setEvent("hand-set")
        val copy = JsonParser.parseString(EventJsonTransformer().transform(event.clone())).asJsonObject
        // the copy takes event and op from its meta again
        assertEquals("onclick_placement", copy["event"].asString)

        event.setOperationMeta(null)
        val cleared = JsonParser.parseString(EventJsonTransformer().transform(event)).asJsonObject
        assertFalse(cleared.has("event"))
        assertFalse(cleared.has("op"))
        assertFalse(cleared.has("op_meta"))
    }
}
