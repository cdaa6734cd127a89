package com.welsavo.app.brivetec.ui.childLock

import api.model2.ChildLock2
import app.profile.api.ProfileApi
import app.router.DispatcherProviderImpl
import com.welsavo.app.brivetec.entity.account.ChildLock
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.IOException
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ChildLockViewModelTest {

    /** The pin and enabled flag of each setPinEnabled call. */
    private val sent = mutableListOf<Pair<String?, Boolean?>>()
    private var failPinSave = false

    /** An account API holding a disabled lock; a change returns the lock as asked for. */
    private val accountApi = Proxy.newProxyInstance(
        ProfileApi::class.java.classLoader, arrayOf(ProfileApi::class.java)
    ) { _, method, args ->
        when (method.name) {
            "getChildLock" -> Single.just(ChildLock(isEnabled = false, isPinSet = false))
            "setPinEnabled" -> {
                sent.add(args[0] as String? to args[1] as Boolean?)
                if (failPinSave && args[0] != null) Single.error<ChildLock2>(IOException("offline"))
                else Single.just(ChildLock2(enabled = args[1] as Boolean, pinSet = args[0] != null))
            }
            else -> null
        }
    } as ProfileApi

    private val viewModel = ChildLockViewModel(accountApi, DispatcherProviderImpl())

    private fun <T> androidx.lifecycle.LiveData<T>.current(): T? {
        ShadowLooper.idleMainLooper()
        return value
    }

    @Test
    fun theSwitchAsksForTheOppositeOfTheFetchedStateAndShowsWhatTheServerKept() {
        assertEquals(false, viewModel.isEnable.current())
        assertEquals(true, viewModel.network.current())

        viewModel.onEnableClick()

        assertEquals(listOf<Pair<String?, Boolean?>>(null to true), sent)
        assertEquals(true, viewModel.isEnable.current())
    }

    @Test
    fun aSavedPinEnablesTheLockAndReportsSuccessAFailedOneReportsFailure() {
        viewModel.patchPinCode("1234")
        assertEquals("1234" to true, sent.last())
        assertEquals(true, viewModel.showMessageDialog.current())

        failPinSave = true
        viewModel.patchPinCode("5678")
        assertEquals(false, viewModel.showMessageDialog.current())
        assertEquals(false, viewModel.isLoading.current())
    }
}
