package com.welsavo.app.brivetec.deeplink

import com.welsavo.app.brivetec.LobbyLaunchTest
import android.content.Intent
import android.net.Uri
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoActivity
import com.welsavo.app.brivetec.ui.home.HomeFragment
import com.welsavo.app.brivetec.ui.information.InformationFragment
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import com.welsavo.app.brivetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Links opened from outside the app, as the system hands them to the activity that declares them. */
@RunWith(RobolectricTestRunner::class)
class OutsideLinkTest : LobbyLaunchTest() {

    /** The system resolves [link] to its activity, which opens the lobby with it. */
    private fun open(link: String): LobbyActivity {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(view, 0)!!
        assertEquals(DeepLinkActivity::class.java.name, resolved.activityInfo.name)
        view.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name)
        val linkScreen = Robolectric.buildActivity(DeepLinkActivity::class.java, view).setup().get()
        val lobbyIntent = shadowOf(linkScreen).nextStartedActivity
        assertEquals(LobbyActivity::class.java.name, lobbyIntent.component!!.className)
        return Robolectric.buildActivity(LobbyActivity::class.java, lobbyIntent).setup().get()
    }

    @Test
    fun aLinkToATitleOpensItsSeriesPage() {
        val lobby = open("brivetec://brivetec.app/drama/1001")

        var opened: Intent? = null
        waitFor { shadowOf(lobby).nextStartedActivity?.also { opened = it } != null }
        assertEquals(DramaInfoActivity::class.java.name, opened!!.component!!.className)
        assertEquals("1001", opened!!.getStringExtra("extra_drama_id"))
    }

    @Test
    fun comingBackToTheLinkScreenDoesNotOpenTheLinkAgain() {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("brivetec://brivetec.app/drama/1001"))
            .setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity::class.java)
        val controller = Robolectric.buildActivity(DeepLinkActivity::class.java, view).setup()
        assertEquals(LobbyActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)

        // The user leaves the link screen and comes back to it.
        controller.pause().stop().restart().start().resume()

        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun aLinkToAChannelShowsItsPageOnTheHomeTab() {
        val lobby = open("brivetec://brivetec.app/channel/2")

        val home = lobby.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        waitFor {
            val strip = home.requireView().findViewById<TabLayout>(R.id.tabs) ?: return@waitFor false
            strip.getTabAt(strip.selectedTabPosition)?.text == "Variety"
        }
    }

    @Test
    fun aLinkToTheMissionFeedShowsTheMissionsPage() {
        val lobby = open("brivetec://brivetec.app/feed/mission#701")

        waitFor { lobby.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId == R.id.lobby_tab_information }
        val information = lobby.supportFragmentManager.fragments.filterIsInstance<InformationFragment>().single()
        assertEquals(0, information.requireView().findViewById<ViewPager2>(R.id.pager_0414).currentItem)
        waitFor { "Watch three episodes of any series" in Launcher.textsOnScreen() }
    }

    @Test
    fun aLinkToAChannelWhoseIdIsNoNumberOpensTheHomeTab() {
        val lobby = open("brivetec://brivetec.app/channel/variety")

        waitFor { lobby.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId == R.id.lobby_tab_home }
        lobby.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }
}
