package com.welsavo.app.brivetec.ui.information.mission

import androidx.room.Room
import app.brivetec.player.MemberManager
import app.callevex.QuavoNiaService
import app.error.ErrorInfoMapper
import app.event.EventDispatcher
import app.event.EventTracker
import app.mission.repository.SyriRen
import app.mission3.Filter
import app.navigation.Navigator
import app.profile.api.ProfileApi
import app.router.AndroidResources
import app.settings.preference.SharedPreferencesStore
import app.tracking2.AnalyticsEvents
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.entity.mission.Mission
import com.welsavo.app.brivetec.entity.mission.MissionRule
import com.welsavo.app.brivetec.entity.mission.MissionRuleType
import com.welsavo.app.brivetec.entity.mission.MissionStatus
import com.welsavo.tracker.EventReceiver
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MissionViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java)
        .allowMainThreadQueries().build()
    private val preferences = SharedPreferencesStore(context)
    private val now = System.currentTimeMillis()

    private fun mission(id: Int, status: MissionStatus, type: MissionRuleType, end: Long) = Mission(
        id = id, code = "m$id", name = "", description = "", startTimestamp = now - 60_000, endTimestamp = end,
        thumbUrl = "", campaignUrl = "", rewards = emptyList(), leftRewardCounts = 1,
        rule = MissionRule(type, false), status = status, dramaIds = emptyList(), cumulatedTime = 0,
        dramas = emptyList(),
    )

    /** The mission list the repository answers with; other collaborators never answer. */
    private var missions = listOf(
        mission(1, MissionStatus.COMPLETED, MissionRuleType.Daily, now - 1_000),
        mission(2, MissionStatus.READY, MissionRuleType.Daily, now + 60_000),
        mission(3, MissionStatus.FAILED, MissionRuleType.Continues, now + 60_000),
    )

    private inline fun <reified T> idle(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ ->
        when {
            method.name == "getMissions" -> Single.just(missions)
            method.returnType == Single::class.java -> Single.never<Any>()
            else -> null
        }
    } as T

    private val viewModel = MissionViewModel(
        MemberManager(idle(), idle(), db, preferences), idle<ProfileApi>(), idle<SyriRen>(),
        idle<QuavoNiaService>(), idle<Navigator>(), AndroidResources(context), idle<EventReceiver>(),
        EventTracker(idle<EventDispatcher>()), AnalyticsEvents(), idle<ErrorInfoMapper>(), preferences,
    )

    private fun settle() = repeat(50) {
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }

    private fun shownIds() = viewModel.filteredMissionsLiveData.value!!.map { it.missionId }

    @Test
    fun finishedMissionsGoLastAndTheMineFilterCountsOnlyReadyOrRunningOnes() {
        viewModel.screenStart()
        settle()
        val filters = viewModel.filterLiveData.value!!
        assertEquals(1, (filters[1].condition as Filter.FilterCondition.Joined).count)
        assertEquals(listOf(2, 3, 1), shownIds())

        viewModel.filterClick(1, filters[1])
        settle()
        assertEquals(listOf(2, 3), shownIds())

        viewModel.filterClick(2, filters[2])
        settle()
        assertEquals(listOf(1), shownIds())
    }

    @Test
    fun aCompletedWatchMissionWithRewardsLeftIsTaggedCompleted() {
        missions = listOf(mission(4, MissionStatus.COMPLETED, MissionRuleType.Continues, now + 60_000))
        viewModel.screenStart()
        settle()
        assertEquals(
            context.getString(R.string.mission_reward_tag_reward_completed),
            viewModel.filteredMissionsLiveData.value!!.single().tag.text,
        )
    }
}
