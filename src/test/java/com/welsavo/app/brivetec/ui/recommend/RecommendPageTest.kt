package com.welsavo.app.brivetec.ui.recommend

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoActivity
import com.welsavo.app.brivetec.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recommend.RecommendAdapter2

/** The home tab's first page, as the lobby shows it from the start (a guest: no watch history). */
@RunWith(RobolectricTestRunner::class)
class RecommendPageTest : LobbyLaunchTest() {

    private fun openFirstPage(): Pair<FragmentActivity, RecyclerView> {
        val activity = Launcher.launch().get() as FragmentActivity
        idleUntil { Launcher.textsOnScreen().contains("Live channels") }
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val page = home.childFragmentManager.fragments.filterIsInstance<RecommendFragment>().single()
        return activity to page.requireView().findViewById(R.id.recommend_list)
    }

    @Test
    fun theFirstPageShowsTheServersSectionsEachInItsRow() {
        val (_, list) = openFirstPage()
        val adapter = list.adapter as RecommendAdapter2
        val types = (0 until adapter.itemCount).map { adapter.getPlacement(it).type }
        assertEquals(
            listOf("quavoNiaHomepageBanner", "subBanner", "fast", "preroll", "ad_sponsor", "top10", "upcoming",
                "schedule", "preferredDramas", "favorite", "outer", "album", "album"),
            types,
        )
        // Every row binds: scrolled through to the end, the last album (Variety) shows its series.
        list.scrollToPosition(adapter.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Launcher.textsOnScreen().contains("Variety"))
        val lastRow = list.findViewHolderForAdapterPosition(adapter.itemCount - 1)!!.itemView
        assertEquals(1, lastRow.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun aTitlesClickOpensItsSeriesPage() {
        val (activity, list) = openFirstPage()
        val adapter = list.adapter as RecommendAdapter2
        val top10 = (0 until adapter.itemCount).first { adapter.getPlacement(it).type == "top10" }
        list.scrollToPosition(top10)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(top10)!!.itemView.findViewById<RecyclerView>(R.id.recycler_view)
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DramaInfoActivity::class.java.name, started.component!!.className)
        assertEquals("1002", started.getStringExtra("extra_drama_id"))
    }
}
