package com.welsavo.app.brivetec.player

import android.app.Activity
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.brivetec.player.PipController
import app.navigation.Navigator
import backend.BackendServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.ui.watchrecord.WatchRecordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * What the episode player does beside the picture, with the player opened through its route as the
 * series page and the watch records page open it: the watch record, the device limit, the child
 * lock and picture-in-picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
class TheaterSideJobsTest {

    companion object {
        private lateinit var backend: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = Launcher.startBackend()
            Launcher.runSettings()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Runs the main looper, with time going on, until [done] holds or 10 seconds pass. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun navigator(activity: Activity) = GlobalContext.get().get<Navigator> { parametersOf(activity) }

    /** Episode 1 of "Harbour Lights" opened through the player's route; [checked] is whether the caller checked the child lock. */
    private fun openEpisodePlayer(lobby: Activity, checked: Boolean = true): TheaterOfficialActivity {
        navigator(lobby).showPlayerOfficial("1001", 1, 5490, "watch_record", "1001", !checked, PlaybackCompletionAction.AutoPlayNext)
        val intent = shadowOf(lobby).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(TheaterOfficialActivity::class.java, intent).setup().get()
    }

    private fun TheaterOfficialActivity.view(id: Int): View = binding.root.findViewById(id)

    @Test
    fun aWatchedEpisodesRecordReachesTheBackendAndShowsInWatchHistory() {
        val lobby = Launcher.launch().get()
        Launcher.signIn(vip = false)
        val activity = openEpisodePlayer(lobby)
        fun uploaded() = backend.data.getAsJsonArray("watchHistory")?.map { it.asJsonObject }
            ?.firstOrNull { it["dramaId"]?.asString == "1001" && it["chocomemberId"]?.asString == "m-1001" }
        idleUntil { uploaded() != null }
        val record = requireNotNull(uploaded()) { "no watch record uploaded" }
        assertEquals(1, record["epsNum"].asInt)
        assertTrue("offset ${record["offset"]}", record["offset"].asDouble > 0.0)
        activity.finish()

        // The watch history lists it.
        navigator(lobby).showLogout()
        val history = Robolectric.buildActivity(WatchRecordActivity::class.java, shadowOf(lobby).nextStartedActivity).setup().get()
        val list = history.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.itemList)
        idleUntil { list.adapter?.itemCount == 1 }
        assertEquals(1, list.adapter?.itemCount)
    }

    @Test
    fun playingOnMoreDevicesThanTheLimitShowsTheNotice() {
        val others = JsonArray().apply {
            listOf("Phone" to "i-phone", "Tablet" to "i-tablet").forEach { (name, id) ->
                add(JsonObject().apply {
                    addProperty("instanceId", id)
                    addProperty("deviceName", name)
                    addProperty("dramaName", "Night Kitchen")
                    addProperty("dramaId", "1002")
                })
            }
        }
        backend.data.add("playingDevices", others)
        try {
            val lobby = Launcher.launch().get()
            Launcher.signIn(vip = false)
            val activity = openEpisodePlayer(lobby)
            val message = activity.getString(R.string.playback_auth_message, "Phone", "Night Kitchen")
            idleUntil { Launcher.texts(activity.binding.controlsFrame).contains(message) }
            Launcher.writeScreen(File("target/device_limit.png").absoluteFile)
            val shown = Launcher.texts(activity.binding.controlsFrame)
            assertTrue(shown.toString(), shown.containsAll(listOf(activity.getString(R.string.playback_auth_title), message)))
            assertFalse(activity.player!!.playWhenReady)
        } finally {
            backend.data.add("playingDevices", JsonArray())
        }
    }

    @Test
    fun aLockedTitleAsksForThePinBeforeItPlays() {
        val page = backend.data.getAsJsonObject("seriesPages").getAsJsonObject("1001")
        val lock = backend.data.getAsJsonObject("childLock").deepCopy()
        page.addProperty("contentRatingAge", 18)
        backend.data.add("childLock", JsonObject().apply {
            addProperty("isEnabled", true)
            addProperty("isPinSet", true)
            addProperty("pin", "2468")
        })
        try {
            val lobby = Launcher.launch().get()
            Launcher.signIn(vip = false)
            val activity = openEpisodePlayer(lobby, checked = false)
            idleUntil { activity.binding.root.findViewById<View>(R.id.pin_code)?.isShown == true }
            Launcher.writeScreen(File("target/child_lock.png").absoluteFile)
            assertNull("the episode waits for the PIN", activity.playable)

            val pin = activity.view(R.id.pin_code) as ViewGroup
            val digits = (0 until pin.childCount).map { pin.getChildAt(it) }.filterIsInstance<EditText>()
            "2468".forEachIndexed { index, digit -> digits[index].setText(digit.toString()) }
            idleUntil { activity.playable != null }
            assertNotNull(activity.playable)
            assertNull(activity.binding.root.findViewById<View>(R.id.pin_code))
        } finally {
            page.addProperty("contentRatingAge", 0)
            backend.data.add("childLock", lock)
        }
    }

    @Test
    fun theHeadersButtonTakesAVipMemberIntoPictureInPicture() {
        val lobby = Launcher.launch().get()
        Launcher.signIn(vip = true)
        val activity = openEpisodePlayer(lobby)
        idleUntil { activity.playable != null }
        activity.view(R.id.file_05_img_end).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isInPictureInPictureMode)

        // The system tells the activity it is in its window; the controller then answers its buttons.
        activity.onPictureInPictureModeChanged(true, Configuration(activity.resources.configuration))
        assertTrue(GlobalContext.get().get<PipController>().isPipEnabled)
    }
}
