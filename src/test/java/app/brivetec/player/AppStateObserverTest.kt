package app.brivetec.player

import androidx.lifecycle.ProcessLifecycleOwner
import app.mission.repository.SyriRen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AppStateObserverTest {

    private var refreshes = 0

    private val missions = Proxy.newProxyInstance(SyriRen::class.java.classLoader, arrayOf(SyriRen::class.java)) { _, method, _ ->
        if (method.name == "refreshMissions") refreshes++ else throw UnsupportedOperationException(method.name)
        Unit
    } as SyriRen

    @Test
    fun comingToTheForegroundRefreshesTheMissionsOfASignedInMemberOnly() {
        val owner = ProcessLifecycleOwner.get()

        AppStateObserver(missions, memberManager(null)).onResume(owner)
        assertEquals(0, refreshes)

        val observer = AppStateObserver(missions, memberManager(profile("m1")))
        observer.onResume(owner)
        observer.onPause(owner)
        assertEquals(1, refreshes)
    }
}
