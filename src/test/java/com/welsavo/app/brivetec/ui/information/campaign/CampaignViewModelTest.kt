package com.welsavo.app.brivetec.ui.information.campaign

import android.os.Looper
import app.campaign3.CampaignRepositoryImpl
import app.data.source.RetrofitDataSource
import app.error.AppError
import app.error.ErrorInfoMapper
import app.event.EventDispatcher
import app.event.EventTracker
import app.event.TrackEvent
import app.filter2.LoadState
import app.navigation.Navigator
import app.network.OkHttpClientFactory
import app.router.AndroidResources
import app.router.DispatcherProviderImpl
import com.welsavo.app.brivetec.Launcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The campaign page's view model over the campaign repository and client, against the backend
 * replacement.
 */
@RunWith(RobolectricTestRunner::class)
class CampaignViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theCampaignPageShowsTheBackendsCampaignsFiltersThemAndOpensTheOneClicked() {
        val backend = Launcher.startBackend()
        val opened = mutableListOf<String>()
        val navigator = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, args ->
            if (method.name == "openWeb") opened += args[0] as String
            null
        } as Navigator
        val resources = AndroidResources(RuntimeEnvironment.getApplication())
        val viewModel = CampaignViewModel(
            CampaignRepositoryImpl(RetrofitDataSource(OkHttpClientFactory.createBasicClient(listOf())), resources),
            navigator,
            resources,
            EventTracker(object : EventDispatcher {
                override fun <T> dispatch(event: TrackEvent<T>) {}
            }),
            object : ErrorInfoMapper {
                override fun toErrorInfo(throwable: Throwable): AppError = throw AssertionError(throwable)
            },
            DispatcherProviderImpl(),
        )

        viewModel.screenCreate()
        val deadline = System.currentTimeMillis() + 5_000
        while (viewModel.filteredCampaignLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        val campaigns = viewModel.filteredCampaignLiveData.value!!
        assertEquals(listOf("Watch three episodes this week"), campaigns.map { it.description })
        assertTrue(viewModel.sceneStateLiveData.value is LoadState.Loading)

        // The last filter keeps the VIP-only campaigns, and the one held is for everyone.
        val filters = viewModel.filtersLiveData.value!!
        viewModel.filterClick(3, filters[3])
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), viewModel.filteredCampaignLiveData.value)
        assertEquals(listOf(false, false, false, true), filters.map { it.isSelected })

        viewModel.campaignClick(campaigns.single())
        assertEquals(listOf(campaigns.single().url), opened)
        backend.close()
    }
}
