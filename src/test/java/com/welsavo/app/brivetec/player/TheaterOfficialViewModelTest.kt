package com.welsavo.app.brivetec.player

import android.os.Looper
import app.brivetec.player.ChildLockChecker
import app.brivetec.player.memberManager
import app.brivetec.player.profile
import app.drama3.DramaInfo2
import app.playback.PlaybackApi
import app.router.DispatcherProviderImpl
import app.subtitle.DramaSubtitleSetting
import app.subtitle.repository.SubtitleSettingsRepository
import app.sync.WatchRecordRepository
import app.tracking2.AmplitudeFeatureFlagProvider
import app.tracking2.AnalyticsEvents
import com.welsavo.app.brivetec.entity.playback.EventMetadata
import com.welsavo.app.brivetec.entity.playback.Playback
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.playback.PlaybackEvent
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TheaterOfficialViewModelTest {

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    private fun record(episodeId: Int, positionMillis: Long) = DramaInfo2().apply {
        dramaId = "d1"
        updatedCount = episodeId
        playCount = positionMillis
        likeCount = 100_000L
    }

    @Test
    fun `a member's episode watched into its postlude continues with the next episode only when auto play next is chosen`() {
        val members = memberManager(profile("m1"))
        val playback = object : PlaybackApi by unused() {
            override fun fetchPlayback(dramaId: String, episodeId: Int) = Single.just(
                Playback(events = listOf(PlaybackEvent("torlavia", 90_000L, 100_000L, EventMetadata(Unit))))
            )
        }
        val records = object : WatchRecordRepository by unused() {
            override fun fetchDramaRecords(userId: String, dramaId: String) =
                Single.just(listOf(record(1, 95_000L), record(2, 30_000L)))
        }
        val subtitles = object : SubtitleSettingsRepository by unused() {
            override fun getBackgroundEnabled() = Single.just(false)
            override fun getDramaSubtitle(dramaId: String) = Maybe.empty<DramaSubtitleSetting>()
        }
        val analytics = AnalyticsEvents()
        val viewModel = TheaterOfficialViewModel(
            "d1", ChildLockChecker(unused(), members), members,
            AmplitudeFeatureFlagProvider(RuntimeEnvironment.getApplication(), members, analytics), analytics,
            unused(), { null }, unused(), unused(), playback, unused(), unused(), subtitles, records,
            DispatcherProviderImpl()
        )

        val starts = mutableListOf<Pair<Int, Long>>()
        viewModel.fetchLocalPositionMillis("d1", 1, 1, 0L, PlaybackCompletionAction.AutoPlayNext) { episode, position ->
            starts += episode to position
        }
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.fetchLocalPositionMillis("d1", 1, 1, 0L, PlaybackCompletionAction.ReplayCurrent) { episode, position ->
            starts += episode to position
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(2 to 30_000L, 1 to 0L), starts)
    }
}
