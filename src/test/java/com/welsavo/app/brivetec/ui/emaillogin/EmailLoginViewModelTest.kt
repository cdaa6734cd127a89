package com.welsavo.app.brivetec.ui.emaillogin

import app.billing2.UserProfile
import app.error.ErrorInfoMapper
import app.login.state.LoginState
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.profile.api.ProfileApi
import app.router.DispatcherProviderImpl
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class EmailLoginViewModelTest {

    /** A collaborator whose requests succeed with a member's profile and whose texts are the method's name. */
    private inline fun <reified T> idle(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ ->
        when (method.returnType) {
            Single::class.java -> Single.just(UserProfile("member"))
            String::class.java -> method.name
            else -> null
        }
    } as T

    private val viewModel = EmailLoginViewModel(
        idle<ResourceProvider>(), idle<Navigator>(), idle<ProfileApi>(), idle<ErrorInfoMapper>(),
        DispatcherProviderImpl()
    )

    /** Runs the main looper until the background updates have landed. */
    private fun settle() {
        repeat(50) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun submitRefusesEmptyMalformedAndShortInputBeforeLoggingIn() {
        val states = mutableListOf<LoginState>()
        viewModel.flowState.observeForever { states.add(it) }

        viewModel.submitClick()
        settle()
        assertEquals(LoginState.Loading, states.last())

        viewModel.emailTextChange("someone@")
        viewModel.passwordTextChange("secret")
        viewModel.submitClick()
        settle()
        assertEquals(LoginState.EmailFormatInvalid, states.last())

        viewModel.emailTextChange("someone@example.com")
        viewModel.passwordTextChange("abcd")
        viewModel.submitClick()
        settle()
        assertEquals(LoginState.Verifying, states.last())

        viewModel.passwordTextChange("abcde")
        viewModel.submitClick()
        settle()
        assertEquals(
            listOf(LoginState.Submitting, LoginState.LoginSuccess("someone@example.com"), LoginState.Idle),
            states.takeLast(3)
        )
    }
}
