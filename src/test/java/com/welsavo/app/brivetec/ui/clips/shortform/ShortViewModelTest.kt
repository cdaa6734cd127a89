package com.welsavo.app.brivetec.ui.clips.shortform

import android.os.Looper
import app.brivetec.player.memberManager
import app.clips.SeekState
import app.clips.data.ClipsRepository
import app.error.AppError
import app.error.ErrorInfoMapper
import app.favorite.data.FavoriteDataSource
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.tracking2.AnalyticsEvents
import com.welsavo.app.brivetec.entity.clips.Clips
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playable.DramaPlayableCreator
import tracking.Tracker
import java.io.IOException
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ShortViewModelTest {

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    private val resources = unused<ResourceProvider>()
    private var clipRequests = 0

    private val viewModel = ShortViewModel(
        AnalyticsEvents(),
        object : ClipsRepository {
            override fun getClips(dramaId: String, className: String, classSpecificId: String): Single<List<Clips>> {
                clipRequests++
                return Single.error(IOException("offline"))
            }
        },
        object : ErrorInfoMapper {
            override fun toErrorInfo(throwable: Throwable): AppError =
                AppError.CodedError(resources, throwable, 503, null, null)
        },
        DramaPlayableCreator(unused(), unused(), unused()),
        unused<FavoriteDataSource>(),
        memberManager(null),
        resources,
        unused<Navigator>(),
        Tracker(unused()),
    )

    @Test
    fun seeksCountOnlyOnceTheFirstFetchEndedAndAnEndRepostsTheLastChoiceNotTheLevel() {
        viewModel.handleVolumeState(SeekState.Seeked(5))
        assertNull(viewModel.volumeEvent.value)

        viewModel.fetchClips(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(503, viewModel.errorEvent.value)

        viewModel.handleVolumeState(SeekState.Seeked(5))
        assertEquals(true, viewModel.volumeEvent.value)
        viewModel.handleVolumeState(SeekState.Buffered(5))
        assertEquals(false, viewModel.volumeEvent.value)
        viewModel.handleVolumeState(SeekState.Ended(7))
        assertEquals(false, viewModel.volumeEvent.value)
    }

    @Test
    fun aLoadMoreThatFailedLetsTheNextLoadMoreFetchAgain() {
        viewModel.fetchClips(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(503, viewModel.errorEvent.value)

        viewModel.fetchClips(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, clipRequests)
    }
}
