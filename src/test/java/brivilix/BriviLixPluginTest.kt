package brivilix

import android.content.Context
import app.subscription.EventBus
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BriviLixPluginTest {

    private val context = RuntimeEnvironment.getApplication()
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreHandler() = Thread.setDefaultUncaughtExceptionHandler(previous)

    /** A config source that answers each subscription at once with [config], if one is given. */
    private fun configOf(config: Map<String, Any>?, timestamp: Long? = 1L) = object : EventBus {
        override fun subscribe(
            key: EventBus.Key,
            deliveryMode: EventBus.DeliveryMode,
            callback: EventBus.ConfigCallback,
        ) {
            if (config != null) callback.onConfig(config, EventBus.ConfigSource.REMOTE, timestamp)
        }
    }

    private fun remoteConfig(name: String, config: Map<String, Any>?, sdk: String = "1.2.0", timestamp: Long? = 1L) =
        BriviLixRemoteConfig(configOf(config, timestamp), sdk, BriviLixEnabledStore(context, name))

    private val on = mapOf("sampleRate" to 0.1, "availabilities" to mapOf("BriviLix" to "1.1.0"))

    private fun crashReports(name: String) =
        context.getSharedPreferences("diagnostics-crash-$name", Context.MODE_PRIVATE)

    @Test
    fun uncaughtExceptionIsRecordedAndHandedOnToThePreviousHandler() {
        val handedOn = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }
        BriviLixPlugin(context, "crashes", remoteConfig("crashes", on))

        val crash = IllegalStateException("broken state")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        assertEquals(listOf<Throwable>(crash), handedOn)
        val reports = crashReports("crashes")
        assertEquals(1, reports.getInt("count.analytics.crash", 0))
        val event = JSONArray(reports.getString("events", null)).getJSONObject(0)
        assertEquals("analytics.crash", event.getString("name"))
        assertTrue(event.getJSONObject("properties").getString("report").contains("broken state"))
    }

    @Test
    fun disabledPluginHandsTheCrashOnWithoutRecordingIt() {
        val handedOn = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }
        BriviLixPlugin(context, "off", remoteConfig("off", on)).disable()

        val crash = RuntimeException("after disable")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        assertEquals(listOf<Throwable>(crash), handedOn)
        assertFalse(crashReports("off").contains("events"))
    }

    @Test
    fun remoteConfigEnablesOnlyWhenEveryConditionHolds() {
        assertTrue(remoteConfig("a", on).isEnabled())
        // versions compare by number, not as text
        assertTrue(remoteConfig("b", on + ("availabilities" to mapOf("BriviLix" to "1.10.0")), sdk = "1.10.1").isEnabled())
        assertFalse(remoteConfig("c", on, sdk = "1.0.9").isEnabled())
        assertFalse(remoteConfig("d", on - "sampleRate").isEnabled())
        assertFalse(remoteConfig("e", on + ("enabled" to false)).isEnabled())
        assertFalse(remoteConfig("f", on - "availabilities").isEnabled())
        // a cached answer without a timestamp is not applied; the stored state stays off
        assertFalse(remoteConfig("g", on, timestamp = null).isEnabled())
    }

    @Test
    fun stateOfARemoteAnswerIsKeptForTheNextStart() {
        remoteConfig("kept", on)
        val nextStart = remoteConfig("kept", null)
        assertTrue(nextStart.isEnabled())
        // with no answer yet, the handler is installed from the stored state
        val handedOn = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }
        BriviLixPlugin(context, "kept", nextStart)
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), Error("x"))
        assertEquals(1, crashReports("kept").getInt("count.analytics.crash", 0))
        assertEquals(1, handedOn.size)
    }
}
