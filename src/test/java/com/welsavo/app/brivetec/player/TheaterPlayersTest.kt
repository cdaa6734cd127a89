package com.welsavo.app.brivetec.player

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation.Navigator
import app.player.event2.PlayerState2
import app.settings.SubtitleSetting
import androidx.media3.common.C
import androidx.media3.common.Player
import backend.BackendServer
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.drama.BtsDetail
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import media.UriSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import player.Description
import java.io.File
import java.time.Duration

/**
 * The episode and behind-the-scenes players as a person reaches them: the lobby starts, the player
 * opens through the route the series page takes, and the backend replacement serves the stream (a
 * 3-second clip whose playback info gives an intro of 0-2.5 s and 720p/1080p tracks).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
class TheaterPlayersTest {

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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (answers come over the network) or 8 seconds pass. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
    }

    private fun navigator(activity: Activity) = GlobalContext.get().get<Navigator> { parametersOf(activity) }

    /** A finger down and up on view, then the wait that tells a tap from a double tap. */
    private fun tap(view: View, x: Float = view.width / 2F, y: Float = view.height / 2F) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun click(view: View) {
        if (!view.isShown) throw AssertionError("${view.resources.getResourceEntryName(view.id)} is not shown")
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun texts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (!view.isShown || view.alpha == 0F) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        return texts
    }

    /** The shown row of a list whose text is [text]. */
    private fun row(root: View, text: String): View {
        fun find(view: View): View? {
            if (view is TextView && view.text.toString() == text && view.isShown) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view = requireNotNull(find(root)) { "no $text" }
        while (view.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as View
        return view
    }

    /** Opens episode 1 of "Harbour Lights" as its series page's play button does, and lets it play. */
    private fun openEpisodePlayer(
        lobby: Activity = Launcher.launch().get(),
        completion: PlaybackCompletionAction = PlaybackCompletionAction.AutoPlayNext,
    ): TheaterOfficialActivity {
        navigator(lobby).showPlayerOfficial("1001", 1, 5490, "drama_info", "1001", false, completion)
        val intent = shadowOf(lobby).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(TheaterOfficialActivity::class.java, intent).setup().get()
        idleUntil { activity.player?.duration?.let { it > 0 } == true && activity.viewModel.dramaEpisodesTriple.value != null }
        return activity
    }

    private fun TheaterOfficialActivity.view(id: Int): View = binding.root.findViewById(id)

    @Test
    fun theEpisodePlayerShowsItsControlsOnATapAndTheyActOnThePlayer() {
        val activity = openEpisodePlayer()
        val controls = activity.binding.controlsFrame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        tap(controls)
        Launcher.writeScreen(File("target/episode_player.png").absoluteFile)
        val shown = texts(controls)
        assertTrue(shown.toString(), shown.containsAll(listOf("Harbour Lights", "Arrival", "Episodes", "Subtitles", "Next")))
        val player = activity.player!!

        // The middle button pauses; paused, a drag along the time bar seeks to where it is let go.
        click(activity.view(R.id.iv_logo))
        assertFalse(player.playWhenReady)
        val bar = activity.view(R.id.time_bar_0897)
        val y = bar.height / 2F
        val time = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.width * 0.1F, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, bar.width * 0.8F, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, bar.width * 0.8F, y, 0))
        idle()
        assertTrue("position ${player.currentPosition}", player.currentPosition in 2_200L..2_600L)

        // The speed panel sets the chosen speed.
        click(activity.view(R.id.label2))
        Launcher.writeScreen(File("target/episode_player_speed.png").absoluteFile)
        click(row(activity.view(R.id.coverItemList), activity.getString(R.string.playback_speed_double)))
        assertEquals(2F, player.playbackParameters.speed)

        // The resolution panel caps the picture at the chosen track.
        tap(controls)
        click(activity.view(R.id.label4))
        click(row(activity.view(R.id.list_08cf), "720p"))
        assertEquals(720, player.trackSelectionParameters.maxVideoHeight)

        // Locked, a tap shows only the lock; unlocked, the controls come back.
        tap(controls)
        click(activity.view(R.id.buttons))
        assertTrue(activity.view(R.id.buttons).isShown)
        assertFalse(texts(controls).contains("Episodes") && activity.view(R.id.player_controls_root).alpha > 0F)
        click(activity.view(R.id.buttons))
        assertTrue(activity.view(R.id.player_controls_root).isShown)

        // The middle button plays again (read at once: at twice the speed the stream can reach its end, and the next episode, while the looper idles).
        activity.view(R.id.iv_logo).performClick()
        assertTrue(player.playWhenReady)
    }

    /** The controls shown again while they still fade out keep the dim over the video. */
    @Test
    fun theDimStaysWhenTheControlsComeBackWhileTheyFadeOut() {
        val activity = openEpisodePlayer()
        val dim = activity.view(R.id.activity_three_image_root).findViewById<View>(R.id.secondImage)
        fun controls(show: Boolean) = activity.eventBus.post(PlayerState2::class.java, PlayerState2.MainControllerState(show, false))
        controls(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        controls(false)
        controls(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(View.VISIBLE, dim.visibility)
        assertEquals(1F, dim.alpha)
    }

    @Test
    fun theIntroIsSkippedAndTheNextEpisodeStarts() {
        // Each episode replays at its end, so only the next button moves on (the 3-second stream ends in real time).
        val activity = openEpisodePlayer(completion = PlaybackCompletionAction.ReplayCurrent)
        val player = activity.player!!
        // Paused inside the intro, the skip button comes up after its 2-second delay.
        tap(activity.binding.controlsFrame)
        click(activity.view(R.id.iv_logo))
        val skip = activity.view(R.id.label_text_08e4)
        val end = System.currentTimeMillis() + 8_000
        while (!skip.isShown && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        click(skip)
        assertTrue("position ${player.currentPosition}", player.currentPosition >= 2_500L)

        tap(activity.binding.controlsFrame)
        click(activity.view(R.id.label6))
        idleUntil { activity.adBreakPosition == 2 && texts(activity.binding.controlsFrame).contains("The Storm") }
        assertEquals(2, activity.adBreakPosition)
    }

    @Test
    fun subtitleSettingsAreSavedAndReadBack() {
        val lobby = Launcher.launch().get()
        Launcher.signIn(vip = true)
        val activity = openEpisodePlayer(lobby)
        tap(activity.binding.controlsFrame)
        // The stream's English subtitles make the button show.
        click(activity.view(R.id.label3))
        Launcher.writeScreen(File("target/episode_player_subtitles.png").absoluteFile)
        click(activity.view(R.id.right_row))
        click(activity.view(R.id.player_bar_view).findViewById(R.id.subtitle))
        assertEquals(activity.getString(R.string.subtitle_forced), (activity.view(R.id.value_text_063a) as TextView).text.toString())

        // A player opened again reads the saved size back.
        val again = openEpisodePlayer(lobby)
        idleUntil { again.viewModel.subtitleSize.value != null }
        assertEquals(SubtitleSetting.TrackOption.ForcedTrackOption, again.viewModel.subtitleSize.value)
    }

    @Test
    fun theBehindTheScenesPlayerShowsItsControls() {
        val lobby = Launcher.launch().get()
        val parts = listOf(BtsDetail("", "${backend.url}media/episode.mpd", 1), BtsDetail("", "${backend.url}media/episode.mpd", 2))
        navigator(lobby).showBtsInfo("1001", listOf(BtsInfo(21, "Building the lighthouse", "bts", "bts", parts)), 0)
        val intent = shadowOf(lobby).nextStartedActivity
        val activity = Robolectric.buildActivity(TheaterBTSActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<View>(R.id.player_controls_root) != null }
        tap(activity.findViewById(R.id.controls_layout_00fd))
        Launcher.writeScreen(File("target/bts_player.png").absoluteFile)
        val shown = texts(activity.findViewById(R.id.controls_layout_00fd))
        assertTrue(shown.toString(), shown.containsAll(listOf("Building the lighthouse", activity.getString(R.string.playback_speed_default), "Next")))
    }

    /** A seek made while the stream still loads, before its duration is known, lands where it was asked. */
    @Test
    fun aSeekBeforeTheDurationIsKnownLandsAtItsPosition() {
        val lobby = Launcher.launch().get()
        val player = Description.obtainPlayer(lobby)
        player.loadMediaItem(UriSource(lobby, Uri.parse("${backend.url}media/episode.mpd")), 0L, false, false)
        // One main-thread task at a time, so the load's start is seen before the player reports the duration.
        val end = System.currentTimeMillis() + 5_000
        while (player.playbackState != Player.STATE_BUFFERING && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(C.TIME_UNSET, player.duration)

        player.seekTo(1_500L)
        idleUntil { player.playbackState == Player.STATE_READY }
        assertTrue("position ${player.currentPosition}", player.currentPosition in 1_400L..1_600L)
        player.release()
    }
}
