package com.welsavo.app.brivetec

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun tearDown() {
        stopKoin()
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
        definitions.forEach { definition ->
            val instance = koin.getOrNull<Any>(definition.primaryType, definition.qualifier) {
                parametersOf(activity)
            }
            assertNotNull("$definition does not resolve", instance)
        }
    }
}
