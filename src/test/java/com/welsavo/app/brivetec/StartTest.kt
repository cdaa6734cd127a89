package com.welsavo.app.brivetec

import com.google.android.material.bottomnavigation.BottomNavigationView
import app.navigation.Destination
import app.navigation.TabPosition
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val backend = Launcher.startBackend()

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun launcherOpensTheLobbyOnItsFirstPageAndEveryKoinDefinitionResolves() {
        val activity = Launcher.launch().get()

        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertTrue(activity is LobbyActivity)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.lobby_tabs)
        assertEquals(R.id.lobby_tab_home, tabs.selectedItemId)
        assertTrue(activity.findViewById<android.view.View>(R.id.lobby_container).isShown)

        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // A definition that does not resolve throws, naming what is missing.
        definitions.forEach { definition ->
            koin.get<Any>(definition.primaryType, definition.qualifier) { CallerParameters(activity, koin) }
        }
    }

    @Test
    fun anInformationDestinationOpensTheLobbyOnTheInformationTab() {
        val context = RuntimeEnvironment.getApplication()
        val intent = LobbyActivity.newIntent(
            context, null, null, Destination.InformationDestination(TabPosition.ExtraTab)
        )
        val activity = Robolectric.buildActivity(LobbyActivity::class.java, intent).setup().get()

        val tabs = activity.findViewById<BottomNavigationView>(R.id.lobby_tabs)
        assertEquals(R.id.lobby_tab_information, tabs.selectedItemId)
    }

    /**
     * The parameters a screen passes when it asks Koin for a definition that takes some: the
     * activity itself, its navigator, or a plain id; other types come from Koin.
     */
    private class CallerParameters(private val activity: android.app.Activity, private val koin: Koin) :
        ParametersHolder() {
        @Suppress("UNCHECKED_CAST")
        override fun <T> elementAt(i: Int, clazz: KClass<*>): T = when {
            clazz.isInstance(activity) -> activity
            clazz == String::class -> "1"
            clazz == Int::class -> 1
            clazz == Long::class -> 1L
            clazz == Boolean::class -> false
            else -> koin.getOrNull<Any>(clazz, null) { this }
        } as T
    }
}
