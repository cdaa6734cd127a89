package com.welsavo.app.brivetec

import com.google.android.material.bottomnavigation.BottomNavigationView
import app.navigation.Destination
import app.navigation.TabPosition
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.reflect.KClass
import app.error.action.ErrorListener
import app.error.action.ErrorToastListener
import com.google.gson.Gson
import com.welsavo.app.brivetec.entity.ad.Ad
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import com.welsavo.app.brivetec.ui.landing.SignUpState
import com.welsavo.app.brivetec.ui.policy.PolicyMode
import landing.LandingMode
import playable.DramaPlayableCreator
import app.navigation.Navigator
import org.koin.core.parameter.parametersOf
import com.welsavo.app.brivetec.entity.faq.Faq

@RunWith(RobolectricTestRunner::class)
class StartTest : LobbyLaunchTest() {

    @OptIn(KoinInternalApi::class)
    @Test
    fun launcherOpensTheLobbyOnItsFirstPageAndEveryKoinDefinitionResolves() {
        val activity = Launcher.launch().get()

        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertTrue(activity is LobbyActivity)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.lobby_tabs)
        assertEquals(R.id.lobby_tab_home, tabs.selectedItemId)
        assertTrue(activity.findViewById<android.view.View>(R.id.lobby_container).isShown)
        val home = (activity as LobbyActivity).supportFragmentManager.fragments
            .filter { it.id == R.id.lobby_container && it.isVisible }
        assertTrue(home.single() is com.welsavo.app.brivetec.ui.home.HomeFragment)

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
     * activity itself, its navigator, a plain id, or a value of the screen's own (a mode, an empty
     * list, the entity it shows, a player lambda); other types come from Koin.
     */
    private class CallerParameters(private val activity: android.app.Activity, private val koin: Koin) :
        // The filter screen reads its values by index: navigator, channel, options, source, name, keys.
        ParametersHolder(mutableListOf(koin.get<Navigator> { parametersOf(activity) }, 1, emptyList<Any>(), "1", "1", emptyList<Any>())) {
        @Suppress("UNCHECKED_CAST")
        override fun <T> elementAt(i: Int, clazz: KClass<*>): T = when {
            clazz.isInstance(activity) -> activity
            clazz == String::class -> "1"
            clazz == Int::class -> 1
            clazz == Long::class -> 1L
            clazz == Boolean::class -> false
            clazz == List::class -> emptyList<Any>()
            clazz == Function0::class -> { -> null }
            clazz == PolicyMode::class -> PolicyMode.Info
            clazz == SignUpState::class -> SignUpState.NewMember("email")
            clazz == LandingMode::class -> LandingMode.values().first()
            clazz == ErrorListener::class -> ErrorToastListener(activity)
            clazz == DramaPlayableCreator::class -> DramaPlayableCreator(koin.get(), koin.get(), koin.get())
            clazz == Recommendation::class -> Recommendation("", "", "1", 0, emptyList(), emptyList(), "")
            clazz == Faq::class -> Faq(1, "1", emptyList())
            clazz == Ad::class || clazz == DramaTagsEnvelop::class -> Gson().fromJson("{}", clazz.java)
            else -> koin.getOrNull<Any>(clazz, null) { this }
        } as T
    }
}
