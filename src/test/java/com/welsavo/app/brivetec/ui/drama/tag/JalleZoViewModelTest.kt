package com.welsavo.app.brivetec.ui.drama.tag

import androidx.lifecycle.LiveData
import app.error.ErrorInfoMapper
import app.event.EventDispatcher
import app.event.TrackEvent
import app.router.DispatcherProviderImpl
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import drama.tag.JalleZoApi
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import tracking.Tracker

@RunWith(RobolectricTestRunner::class)
class JalleZoViewModelTest {

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    private val viewModel = JalleZoViewModel(
        "1", "drama", DramaTagsEnvelop(), unused<JalleZoApi>(), Tracker(unused()), unused<ErrorInfoMapper>(),
        DispatcherProviderImpl(),
    )

    /** The view model posts from the io dispatcher; waits until [expected] reaches the main thread. */
    private fun <T> LiveData<T>.settlesTo(expected: T): T? {
        val deadline = System.currentTimeMillis() + 5_000
        while (value != expected && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return value
    }

    @Test
    fun sendIsEnabledOnlyWhileTheInputHoldsTextAndClearingDisablesIt() {
        viewModel.userInputChange("   ")
        assertEquals("   ", viewModel.userInput.settlesTo("   "))
        assertEquals(false, viewModel.sendState.settlesTo(false))

        viewModel.userInputChange("funny")
        assertEquals(true, viewModel.sendState.settlesTo(true))

        viewModel.clearClick()
        assertEquals("", viewModel.userInput.settlesTo(""))
        assertEquals(false, viewModel.sendState.settlesTo(false))
    }

    @Test
    fun sendRightAfterTypingSendsTheTypedText() {
        val sent = mutableListOf<String>()
        val api = Proxy.newProxyInstance(JalleZoApi::class.java.classLoader, arrayOf(JalleZoApi::class.java)) { _, method, args ->
            if (method.name != "searchDramaTags") throw UnsupportedOperationException(method.name)
            sent += args[1] as String
            Single.never<DramaTagsEnvelop>()
        } as JalleZoApi
        val tracker = Tracker(object : EventDispatcher {
            override fun <T> dispatch(event: TrackEvent<T>) {}
        })
        val viewModel = JalleZoViewModel(
            "1", "drama", DramaTagsEnvelop(), api, tracker, unused<ErrorInfoMapper>(), DispatcherProviderImpl(),
        )

        viewModel.userInputChange("funny")
        viewModel.sendClick()

        assertEquals(listOf("funny"), sent)
    }
}
