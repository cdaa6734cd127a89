package com.welsavo.app.brivetec.ui.information

import com.welsavo.app.brivetec.LobbyLaunchTest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InformationTabTest : LobbyLaunchTest() {

    /** Runs the main looper while the backend replacement answers on I/O threads. */
    private fun settle() = repeat(30) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun tabLayoutIn(view: View): TabLayout? = (view as? TabLayout)?.takeIf { it.isShown }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { tabLayoutIn(group.getChildAt(it)) } }

    /** Launches the lobby and opens its Information tab; gives the tab's page strip. */
    private fun openInformationTab(): TabLayout {
        val activity = Launcher.launch().get()
        activity.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId = R.id.lobby_tab_information
        settle()
        return tabLayoutIn(activity.window.decorView)!!
    }

    @Test
    fun theInformationTabsCampaignsPageShowsTheServersCampaigns() {
        val pages = openInformationTab()
        val texts = Launcher.textsOnScreen()
        assertTrue(texts.toString(), texts.containsAll(listOf("Missions", "Campaigns", "News")))

        pages.getTabAt(1)!!.select()
        settle()
        val campaigns = Launcher.textsOnScreen()
        assertTrue(campaigns.toString(), "Watch three episodes this week" in campaigns)
    }

    /** The News tab is two pages away: the pager passes the campaigns while the news arrive. */
    @Test
    fun theInformationTabsNewsPageShowsTheServersNews() {
        openInformationTab().getTabAt(2)!!.select()
        settle()
        val news = Launcher.textsOnScreen()
        assertTrue(news.toString(), news.containsAll(listOf("Harbour Lights returns for a second season", "Winter schedule announced")))
    }
}
