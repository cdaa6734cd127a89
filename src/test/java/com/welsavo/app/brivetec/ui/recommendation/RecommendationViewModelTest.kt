package com.welsavo.app.brivetec.ui.recommendation

import app.brivetec.player.MemberManager
import app.drama3.DramaDetail
import app.navigation.Navigator
import app.router.AndroidResources
import app.router.DispatcherProviderImpl
import app.tracking2.AnalyticsEvents
import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import viewstate.UiState

@RunWith(RobolectricTestRunner::class)
class RecommendationViewModelTest {

    @Test
    fun aMemberWithoutVipAsksForTheAd() {
        val drama = DramaDetail().apply { dramaId = "101"; title = "Drama 101" }
        val viewModel = RecommendationViewModel(
            AnalyticsEvents(), "100", "Drama 100",
            Recommendation("More like this", "seed", "g1", 0, listOf("101"), listOf(drama), "normal"),
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigator::class.java)) { _, _, _ -> null } as Navigator,
            AndroidResources(RuntimeEnvironment.getApplication()),
            GlobalContext.get().get<MemberManager>(), DispatcherProviderImpl(),
        )
        val states = mutableListOf<UiState>()
        viewModel.adState.observeForever { states.add(it) }
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(UiState.Idle, UiState.Loading, UiState.Idle), states)
    }
}
