package com.welsavo.app.brivetec.ui.splash

import com.welsavo.app.brivetec.LobbyLaunchTest
import android.os.Looper
import android.view.View
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import java.time.Duration
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashFragmentTest : LobbyLaunchTest() {

    @Test
    fun theSplashCoversTheLobbyAtStartAndIsDismissedWhenItsPlaybackStops() {
        val activity = Robolectric.buildActivity(LobbyActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        val tag = SplashFragment::class.java.name

        val splash = fragments.findFragmentByTag(tag) as SplashFragment
        assertTrue(splash.dialog!!.isShowing)

        // The player works on its own threads; the main looper runs until it reports the end.
        val deadline = System.currentTimeMillis() + 20_000
        while (fragments.findFragmentByTag(tag) != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        assertNull(fragments.findFragmentByTag(tag))
        assertTrue(activity.findViewById<View>(R.id.lobby_tabs).isShown)
    }
}
