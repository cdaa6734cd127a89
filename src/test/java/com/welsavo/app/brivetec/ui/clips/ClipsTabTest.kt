package com.welsavo.app.brivetec.ui.clips

import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import app.navigation.Navigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.clips.shortform.ShortViewModel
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
import playable.DramaPlayableCreator
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClipsTabTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theClipsTabShowsTheFeedsClipInItsPager() {
        val backend = Launcher.startBackend()
        val activity = Launcher.launch().get()
        // The navigator and the two view models as ViewModelModule defines them (that module and
        // RouterImpl are not in the build yet); the navigator does nothing here.
        loadKoinModules(module {
            factory<Navigator> {
                Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, _, _ -> null } as Navigator
            }
            viewModel { (navigator: Navigator) -> ClipsViewModel(router = navigator, amplitudeTracker = get()) }
            viewModel { (playableCreator: DramaPlayableCreator, navigator: Navigator) ->
                ShortViewModel(
                    amplitudeTracker = get(),
                    clipsRepo = get(),
                    errorTransformer = get(),
                    dramaPlayableCreator = playableCreator,
                    favoriteRepo = get(),
                    memberManager = get(),
                    resourceProvider = get(),
                    router = navigator,
                    tracker = App.trackerRegistry,
                )
            }
        })
        activity.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId = R.id.lobby_tab_clips
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager2>(R.id.pager_0758)
        // The feed comes over loopback on an I/O thread; its result is posted to the main looper.
        var tries = 0
        while (pager.adapter?.itemCount != 1 && tries++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(1, pager.adapter?.itemCount)
        shadowOf(Looper.getMainLooper()).idle()
        val texts = Launcher.textsOnScreen()
        assertTrue(texts.toString(), "Best of Arrival" in texts)
        backend.close()
    }
}
