package com.welsavo.app.brivetec.ui.search

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest : LobbyLaunchTest() {

    /**
     * Hosted by an activity, the search tab shows the top searches; a typed keyword lists the seeded
     * series it finds, and an empty keyword goes back to the top searches with no results.
     */
    @Test
    fun showsTopSearchesSearchesAKeywordAndEmptiesOnAnEmptyOne() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SearchFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val section = { id: Int -> view.findViewById<View>(id) }
        val texts = { id: Int -> Launcher.texts(section(id)) }

        waitFor { "Night Kitchen" in texts(R.id.search_top_search) }
        assertTrue(texts(R.id.search_top_search).toString(), "Harbour Lights" in texts(R.id.search_top_search))

        view.findViewById<EditText>(R.id.search_input).setText("Harbour")
        waitFor { "Harbour Lights" in texts(R.id.search_result) }
        assertTrue("Night Kitchen" !in texts(R.id.search_result))
        assertEquals(View.GONE, section(R.id.search_top_search).visibility)

        view.findViewById<EditText>(R.id.search_input).setText("")
        waitFor { section(R.id.search_top_search).visibility == View.VISIBLE }
        assertEquals(View.GONE, section(R.id.search_result).visibility)
        assertEquals(View.GONE, section(R.id.search_input_clear).visibility)
    }
}
