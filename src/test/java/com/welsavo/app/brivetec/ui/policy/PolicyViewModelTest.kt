package com.welsavo.app.brivetec.ui.policy

import app.brivetec.player.MemberManager
import app.router.AndroidResources
import com.welsavo.app.brivetec.entity.account.Policy
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PolicyViewModelTest {

    /** A collaborator this rule never reaches. */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, _, _ -> null } as T

    @Test
    fun confirmNeedsANameAValidEmailAndEveryPolicyAccepted() {
        val policies = listOf(Policy(1, "Terms", "http://127.0.0.1/terms", true, false), Policy(2, "Privacy", "http://127.0.0.1/privacy", true, false))
        val viewModel = PolicyViewModel(
            PolicyMode.Update, policies, unused(), AndroidResources(RuntimeEnvironment.getApplication()),
            GlobalContext.get().get<MemberManager>(), unused(), unused(), unused(),
        )
        viewModel.userNameTextChange("Amy")
        viewModel.userEmailTextChange("amy@example.com")
        viewModel.policyCheckedChanged(0, true)
        assertEquals(false, viewModel.getConfirmEnabledLiveData().value)

        viewModel.policyCheckedChanged(1, true)
        assertEquals(true, viewModel.getConfirmEnabledLiveData().value)

        viewModel.userEmailTextChange("amy@")
        assertEquals(false, viewModel.getConfirmEnabledLiveData().value)
    }
}
