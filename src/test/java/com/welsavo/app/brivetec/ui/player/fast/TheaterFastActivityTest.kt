package com.welsavo.app.brivetec.ui.player.fast

import com.welsavo.app.brivetec.LobbyLaunchTest
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.navigation.Navigator
import app.player.ad.BasePlaybackTracker
import app.trigger.TriggerManager
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import player.Description
import player.fast.list.ProgramSpecAdapter
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.media3.common.Player
import app.player2.PlayerWrapper
import com.welsavo.app.brivetec.waitFor
import org.junit.Assert.assertEquals
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TheaterFastActivityTest : LobbyLaunchTest() {

    /** The live player as its route opens it, for the channel given. */
    private fun openChannel(fastId: Int): TheaterFastActivity {
        val lobby = Launcher.launch().get()
        GlobalContext.get().get<Navigator> { parametersOf(lobby) }.showPlayerFast(fastId, "home", null)
        val intent = shadowOf(lobby).nextStartedActivity
        return Robolectric.buildActivity(TheaterFastActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done] holds, while the channel's requests come back. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!done() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun shownTexts(activity: TheaterFastActivity) =
        views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun theRouterIntentOpensTheFastPlayerWithItsPlayerView() {
        val activity = openChannel(3)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
        assertNotNull(activity.findViewById(R.id.playerView))
        val flags = activity.window.attributes.flags
        assertTrue(flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    /** The seeded live channel's program plays the backend's stream. */
    @Test
    fun theLiveChannelPlaysItsProgramsStream() {
        val activity = openChannel(4)
        val player = { TheaterFastActivity::class.java.getDeclaredField("player").apply { isAccessible = true }.get(activity) as PlayerWrapper? }
        waitFor { player()?.isPlaying == true }

        assertEquals(null, player()!!.playerError)
        assertEquals(Player.STATE_READY, player()!!.playbackState)
    }

    /** Within the last minute of a schedule, the countdown shows the seconds left to the next one. */
    @Test
    fun theCountdownShowsTheSecondsToTheNextSchedule() {
        val channel = backend.data.getAsJsonArray("fastChannels").map { it.asJsonObject }.first { it["id"].asInt == 3 }
        // two programs of half an hour: the next schedule starts within the minute
        channel.addProperty("launchedAt", System.currentTimeMillis() + 59_000L - 3_600_000L)
        val activity = openChannel(3)
        val countdown = { seconds: Long -> activity.getString(R.string.next_episode_description_2, seconds) }

        idleUntil { shownTexts(activity).any { it in (11L..59L).map(countdown) } }
        val shown = (11L..59L).first { countdown(it) in shownTexts(activity) }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(shownTexts(activity).contains(countdown(shown - 10)))
    }

    /** The loading progress follows the state: not while the channel plays, then while it loads again. */
    @Test
    fun theProgressShowsWhileThePlayerIsBuffering() {
        // a program stream the backend does not serve, so that the channel stops on its error and retry
        backend.data.getAsJsonArray("fastChannels").map { it.asJsonObject }.first { it["id"].asInt == 4 }
            .getAsJsonObject("liveProgram").addProperty("playbackUrl", "/media/none.mpd")
        val activity = openChannel(4)
        // the light and volume bars of the gesture overlay have ids of their own
        val progress = { views(activity.window.decorView).filterIsInstance<ProgressBar>().filter { it.id == View.NO_ID } }
        idleUntil { activity.findViewById<View>(R.id.btn_error_replay) != null }
        assertTrue(progress().isNotEmpty())
        assertTrue(progress().none { it.isShown })

        activity.findViewById<View>(R.id.btn_error_replay).performClick()
        idleUntil { progress().any { it.isShown } }
        assertTrue(progress().any { it.isShown })
    }

    /** A schedule row recycled from the playing episode to a live program shows the live program. */
    @Test
    fun aRecycledScheduleRowShowsItsLiveProgram() {
        val episode = FastVodProgram("d1", "Harbour Lights", 1, "Ep 1", 0, "", "", 60_000L, 0)
        val adapter = ProgramSpecAdapter()
        adapter.setSelectedProgram(episode)
        adapter.setPlayingProgram(episode)
        adapter.setItems(listOf(episode, FastLiveProgram(7, "", "", "Morning news", "", "", "", 0)))
        val holder = adapter.onCreateViewHolder(FrameLayout(Launcher.launch().get()), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)

        val (badge, title) = views(holder.itemView).filterIsInstance<TextView>()
        assertEquals(View.GONE, badge.visibility)
        assertEquals("Morning news", title.text.toString())
    }

    /** The effective-view tracker leaves the trigger manager it is detached from, so attached again it is there once. */
    @Test
    fun aDetachedTrackerLeavesItsTriggerManager() {
        val activity = openChannel(4)
        val tracker = TheaterFastActivity::class.java.getDeclaredField("triggerPlugin").apply { isAccessible = true }.get(activity) as BasePlaybackTracker
        val player = Description.obtainPlayer(activity)
        val manager = object : TriggerManager(player) { fun count() = triggers.size }
        tracker.attach(player, null, manager)
        tracker.detach()
        tracker.attach(player, null, manager)

        assertEquals(1, manager.count())
        player.release()
    }
}
