package com.welsavo.app.brivetec.ui.player.fast

import android.view.WindowManager
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TheaterFastActivityTest {

    private val backend = Launcher.startBackend()

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
    }

    @Test
    fun theRouterIntentOpensTheFastPlayerWithItsPlayerView() {
        val lobby = Launcher.launch().get()
        val intent = TheaterFastActivity.newIntent(lobby, 3, "home", null)

        val activity = Robolectric.buildActivity(TheaterFastActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
        assertNotNull(activity.findViewById(R.id.playerView))
        val flags = activity.window.attributes.flags
        assertTrue(flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }
}
