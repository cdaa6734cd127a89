package com.welsavo.app.brivetec.ui.clips

import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClipsTabTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theClipsTabShowsTheFeedsClipInItsPager() {
        val backend = Launcher.startBackend()
        val activity = Launcher.launch().get()
        activity.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId = R.id.lobby_tab_clips
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager2>(R.id.pager_0758)
        // The feed comes over loopback on an I/O thread; its result is posted to the main looper.
        var tries = 0
        while (pager.adapter?.itemCount != 1 && tries++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(1, pager.adapter?.itemCount)
        // The clip plays the backend's stream: no playback error, and the title and times stand apart.
        repeat(20) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val texts = Launcher.textsOnScreen()
        assertTrue(texts.toString(), "Best of Arrival" in texts)
        assertTrue(texts.toString(), texts.none { it.contains("error", ignoreCase = true) })
        val title = ArrayList<android.view.View>().also { activity.window.decorView.findViewsWithText(it, "Best of Arrival", android.view.View.FIND_VIEWS_WITH_TEXT) }.single()
        val time = ArrayList<android.view.View>().also { activity.window.decorView.findViewsWithText(it, "00:03", android.view.View.FIND_VIEWS_WITH_TEXT) }.single()
        assertTrue("the clip's title and its duration overlap", !android.graphics.Rect(rectOf(title)).intersect(rectOf(time)))
        assertTrue("the clip's title lies off the screen", android.graphics.Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height).contains(rectOf(title)))
        backend.close()
    }

    @Test
    fun closingTheLobbyEndsTheClipsPreloadThread() {
        val backend = Launcher.startBackend()
        val before = preloadThreads()
        val lobby = Launcher.launch()
        lobby.get().findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId = R.id.lobby_tab_clips
        shadowOf(Looper.getMainLooper()).idle()
        val started = preloadThreads() - before
        assertTrue("the clips page started no preload thread", started.isNotEmpty())
        lobby.pause().stop().destroy()
        started.forEach { it.join(5_000) }
        assertTrue("a preload thread outlived its page", started.none { it.isAlive })
        backend.close()
    }

    private fun preloadThreads() = Thread.getAllStackTraces().keys.filter { it.name == "ExoPreload:Playback" }.toSet()

    private fun rectOf(view: android.view.View): android.graphics.Rect {
        val at = IntArray(2).also(view::getLocationOnScreen)
        return android.graphics.Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }
}
