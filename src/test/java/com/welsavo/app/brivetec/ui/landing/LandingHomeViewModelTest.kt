package com.welsavo.app.brivetec.ui.landing

import app.brivetec.player.OneShotFlag
import app.brivetec.player.memberManager
import app.error.ErrorInfoMapper
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.profile.api.ProfileApi
import app.settings.preference.Preferences
import com.welsavo.tracker.EventReceiver
import com.welsavo.tracker.TrackerEvent
import landing.LandingMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screenevent.SignInReturningScreenEvent
import screenevent.SignInScreenEvent
import screenevent.SignUpScreenEvent
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class LandingHomeViewModelTest {

    private val posted = mutableListOf<TrackerEvent>()

    /** A collaborator whose texts are the method's name, whose stored ints are [latestLoginWay], and whose posts are kept. */
    private inline fun <reified T> fake(latestLoginWay: Int = 0): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        when {
            method.name == "post" -> { posted.add(args[0] as TrackerEvent); null }
            method.returnType == String::class.java -> method.name
            method.returnType == Int::class.javaPrimitiveType -> latestLoginWay
            else -> null
        }
    } as T

    private fun screenStart(mode: LandingMode, latestLoginWay: Int): TrackerEvent {
        LandingHomeViewModel(
            mode, fake<ProfileApi>(), fake<Preferences>(latestLoginWay), fake<ResourceProvider>(), OneShotFlag(),
            memberManager(null), fake<Navigator>(), fake<EventReceiver>(), fake<ErrorInfoMapper>()
        ).screenStart()
        return posted.last()
    }

    @Test
    fun screenStartTellsFirstAndReturningSignInsApart() {
        assertEquals(SignInScreenEvent::class.java, screenStart(LandingMode.MOBILE_SIGN_IN, 0).javaClass)
        assertEquals(SignInReturningScreenEvent::class.java, screenStart(LandingMode.MOBILE_SIGN_IN, 2).javaClass)
        assertEquals(SignInScreenEvent::class.java, screenStart(LandingMode.TV_SIGN_IN, 2).javaClass)
        assertEquals(SignUpScreenEvent::class.java, screenStart(LandingMode.SIGN_UP, 2).javaClass)
    }
}
