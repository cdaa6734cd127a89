package com.welsavo.app.brivetec.ui.forget

import app.error.ErrorInfoMapper
import app.platform.ResourceProvider
import app.profile.api.ProfileApi
import app.router.DispatcherProviderImpl
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import state.FlowState
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ForgetPasswordViewModelTest {

    /** A collaborator whose requests succeed and whose texts are the method's name. */
    private inline fun <reified T> idle(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ ->
        when (method.returnType) {
            Single::class.java -> Single.just(Unit)
            String::class.java -> method.name
            else -> null
        }
    } as T

    private val viewModel = ForgetPasswordViewModel(
        idle<ResourceProvider>(), idle<ProfileApi>(), idle<ErrorInfoMapper>(), DispatcherProviderImpl()
    )

    /** Runs the main looper until the background updates have landed. */
    private fun settle() {
        repeat(50) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun aMalformedAddressIsRefusedWhileAWellFormedOneIsSentAndItsSuccessShown() {
        val states = mutableListOf<FlowState>()
        viewModel.flowState.observeForever { states.add(it) }

        viewModel.emailTextChange("someone@")
        viewModel.submitClick()
        settle()
        assertTrue(viewModel.emailErrorMessage.value!!.isNotEmpty())
        assertEquals(FlowState.InvalidEmail, states.last())

        viewModel.emailTextChange("someone@example.com")
        viewModel.submitClick()
        settle()
        assertEquals("", viewModel.emailErrorMessage.value)
        assertEquals(
            listOf(FlowState.Loading, FlowState.Success, FlowState.Idle),
            states.takeLast(3)
        )
    }
}
