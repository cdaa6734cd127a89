package com.welsavo.app.brivetec.ui.lobby

import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.childLock.ChildLockActivity
import com.welsavo.app.brivetec.ui.ec.EcEmptyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lobby's header: what the page shows in it, and where its buttons go. */
@RunWith(RobolectricTestRunner::class)
class LobbyHeaderTest : LobbyLaunchTest() {

    @Test
    fun theHeaderFollowsThePageAndItsButtonsOpenTheirScreens() {
        // No EC live video on air: the EC button opens the EC page (with one, its web page).
        backend.data.getAsJsonObject("livebuyVideos").add("video_ids", com.google.gson.JsonArray())
        val activity = Launcher.launch().get() as LobbyActivity
        val main = shadowOf(Looper.getMainLooper())
        assertTrue(activity.findViewById<View>(R.id.lobby_logo).isShown)
        assertFalse(activity.findViewById<View>(R.id.lobby_scan).isShown)

        // Search goes to the route the view model names for it (Navigator.showHelp, the child lock page here).
        activity.findViewById<View>(R.id.lobby_search).performClick()
        assertEquals(ChildLockActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // EC: once the live videos are fetched, the EC page opens.
        activity.findViewById<View>(R.id.lobby_ec).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(EcEmptyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The Clips page has no header.
        activity.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId = R.id.lobby_tab_clips
        main.idle()
        assertFalse(activity.findViewById<View>(R.id.lobby_toolbar).isShown)
    }
}
