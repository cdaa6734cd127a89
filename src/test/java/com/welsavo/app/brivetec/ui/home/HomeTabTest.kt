package com.welsavo.app.brivetec.ui.home

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.navigation.Navigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    private val backend = Launcher.startBackend()

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
    }

    /**
     * The lobby's home tab: a page per channel of the server, each with its placements' rows. The
     * view model comes from the entry ViewModelModule has for it (that module and the router are
     * not loaded yet, so the test gives the entry and a navigator that does nothing).
     */
    @Test
    fun theHomeTabShowsAPagePerChannelWithItsRows() {
        val activity = Launcher.launch().get() as FragmentActivity
        val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigator::class.java)) { _, _, _ -> null }
        loadKoinModules(module {
            factory { navigator as Navigator }
            viewModel { (router: Navigator) ->
                HomeViewModel(get(), get(), get(), get(), App.sessionBridge, router, get(), get(), get(), get())
            }
        })
        val tabs = activity.findViewById<BottomNavigationView>(R.id.lobby_tabs)
        tabs.selectedItemId = R.id.lobby_tab_information
        tabs.selectedItemId = R.id.lobby_tab_home
        shadowOf(Looper.getMainLooper()).idle()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        home.onConfirm()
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
