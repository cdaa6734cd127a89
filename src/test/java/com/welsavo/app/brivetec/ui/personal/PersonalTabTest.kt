package com.welsavo.app.brivetec.ui.personal

import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PersonalTabTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun thePersonalTabDrawsItsPage() {
        val backend = Launcher.startBackend()
        val activity = Launcher.launch().get()
        activity.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId = R.id.lobby_tab_personal
        repeat(20) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        // The page's texts are laid out where they can be seen, not left unmeasured.
        val version = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "App version code 0", View.FIND_VIEWS_WITH_TEXT) }.single()
        assertTrue(version.isShown && version.width > 0 && version.height > 0)
        backend.close()
    }
}
