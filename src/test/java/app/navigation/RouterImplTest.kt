package app.navigation

import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.ui.search.SearchActivity
import com.welsavo.app.brivetec.ui.player.fast.TheaterFastActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterImplTest : LobbyLaunchTest() {

    /** The navigator Koin gives a screen starts the screens its routes name. */
    @Test
    fun routesStartTheirScreensFromTheActivityGiven() {
        val activity = Launcher.launch().get()
        val navigator = GlobalContext.get().get<Navigator> { parametersOf(activity) }

        navigator.showSearch("harbour", "HOME")
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        navigator.showPlayerFast(7)
        assertEquals(TheaterFastActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
