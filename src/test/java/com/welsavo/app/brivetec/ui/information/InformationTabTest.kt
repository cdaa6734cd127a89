package com.welsavo.app.brivetec.ui.information

import android.os.Looper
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

@RunWith(RobolectricTestRunner::class)
class InformationTabTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theInformationTabShowsItsPagesTabs() {
        val backend = Launcher.startBackend()
        val activity = Launcher.launch().get()
        activity.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId = R.id.lobby_tab_information
        shadowOf(Looper.getMainLooper()).idle()

        val texts = Launcher.textsOnScreen()
        assertTrue(texts.toString(), texts.containsAll(listOf("Missions", "Campaigns", "News")))
        backend.close()
    }
}
