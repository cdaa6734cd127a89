package com.welsavo.app.brivetec.ui.feedback

import app.navigation.Navigator
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.UserProfile
import app.router.AndroidResources
import app.router.DispatcherProviderImpl
import app.settings.preference.SharedPreferencesStore
import app.state3.BrowseState
import app.state3.DownloadState
import com.welsavo.app.brivetec.entity.faq.FaqEnvelop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import repository.ContentRepository
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class FeedbackViewModelTest {

    /** A collaborator that answers no question: null for every call, an empty FAQ list for the cache. */
    private inline fun <reified T> idle(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ ->
        when (method.returnType) {
            FaqEnvelop::class.java -> FaqEnvelop(emptyList(), emptyList())
            Boolean::class.javaPrimitiveType -> false
            else -> null
        }
    } as T

    private val context = RuntimeEnvironment.getApplication()
    private val preferences = SharedPreferencesStore(context)

    private val viewModel = FeedbackViewModel(
        "", FeedbackViewModel.NO_FAQ_CATEGORY_ID, preferences, idle<Navigator>(), idle<DeviceInfo>(),
        idle<DeviceInfoProvider>(), AndroidResources(context), idle<UserProfile>(), idle<ContentRepository>(),
        DispatcherProviderImpl()
    )

    private fun settle() {
        repeat(50) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun submitNeedsACategoryAValidAddressAndTextOfAtMost200CharactersAndKeepsTheAddress() {
        val states = mutableListOf<DownloadState>()
        viewModel.formState.observeForever { states.add(it) }

        viewModel.contentTextChange("x".repeat(205))
        viewModel.emailTextChange("someone@example.com")
        settle()
        assertEquals(200, viewModel.contentTrimmed.value!!.length)
        assertEquals(DownloadState.Idle, states.last())

        viewModel.categoryClick()
        settle()
        val picker = viewModel.sceneState.value as BrowseState.Selected
        assertTrue(picker.categories.isNotEmpty())
        viewModel.setCategoryPosition(0)
        settle()
        assertEquals(picker.categories[0], viewModel.selectedCategoryName.value)
        assertEquals(DownloadState.Started, states.last())

        viewModel.submitClick()
        assertEquals(listOf(DownloadState.Buffering, DownloadState.Finished, DownloadState.Idle), states.takeLast(3))
        assertEquals("someone@example.com", preferences.getString("feedback_email", ""))
    }
}
