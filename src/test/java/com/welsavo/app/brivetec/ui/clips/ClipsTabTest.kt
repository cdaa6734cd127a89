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
        shadowOf(Looper.getMainLooper()).idle()
        val texts = Launcher.textsOnScreen()
        assertTrue(texts.toString(), "Best of Arrival" in texts)
        backend.close()
    }
}
