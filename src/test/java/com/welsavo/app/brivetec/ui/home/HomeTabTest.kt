package com.welsavo.app.brivetec.ui.home

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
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

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    private val backend = Launcher.startBackend()

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
    }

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

    /** Runs the main looper until [done] holds (the channels come over the network) or 5 seconds pass. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
