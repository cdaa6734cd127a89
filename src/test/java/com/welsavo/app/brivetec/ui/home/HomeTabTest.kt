package com.welsavo.app.brivetec.ui.home

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTabTest : LobbyLaunchTest() {

    /** The lobby's home tab, its first page: a page per channel of the server, each with its placements' rows. */
    @Test
    fun theHomeTabShowsAPagePerChannelWithItsRows() {
        val activity = Launcher.launch().get() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val channels = listOf("Drama", "Variety", "Anime")
        idleUntil { Launcher.textsOnScreen().containsAll(channels) }

        val texts = Launcher.textsOnScreen()
        assertTrue(texts.toString(), texts.containsAll(channels))

        home.requireView().findViewById<ViewPager2>(R.id.pager).setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        val page = (home.requireView().findViewById<ViewPager2>(R.id.pager).getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(1, page.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
    }
}
