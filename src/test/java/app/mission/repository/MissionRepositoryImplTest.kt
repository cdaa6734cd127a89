package app.mission.repository

import androidx.room.Room
import app.api.model.ApiDataResponse
import app.billing2.UserProfile
import app.mission2.ApiMission
import app.mission2.ApiMissionCumulatedTime
import app.mission2.ApiMissionInfo
import app.mission2.ApiMissionStatus
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.SessionInfo
import com.google.gson.Gson
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.entity.mission.MissionRuleType
import com.welsavo.app.brivetec.entity.mission.MissionStatus
import io.reactivex.rxjava3.core.Single
import mission.api.MissionService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.lang.reflect.Proxy

/**
 * Missions as the server lists them: a guest sees every mission as "not logged in", a member sees
 * the server's status; a failed time report comes back as not accumulated.
 */
@RunWith(RobolectricTestRunner::class)
class MissionRepositoryImplTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BriveTecDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val missions = Gson().fromJson(
        """[{"id":7,"name":"Watch three","status":"in_progress","rule":{"type":"continuous-watch","requireLineId":true}},
            {"id":8,"name":"Unknown","status":"paused"}]""",
        Array<ApiMission>::class.java
    ).toList()
    private val service = object : MissionService {
        override fun getEpisodeMissions(dramaId: String, episodeId: Int) = Single.never<List<ApiMissionInfo>>()
        override fun getMissions() = Single.just(missions)
        override fun getCumulatedTime(dramaId: String, episodeId: Int) = Single.never<List<ApiMissionCumulatedTime>>()
        override fun accumulateTime(missionId: Int, dramaId: String, episodeId: Int, installationId: String, timeInMillis: Long) =
            Single.error<ApiDataResponse<Any>>(IOException("offline"))
        override fun joinMission(missionId: Int, versionMajor: Int, versionMinor: Int, versionBuild: Int, os: String, osVersion: String, sessionId: String, installationId: String) =
            Single.never<ApiMissionStatus>()
        override fun executeMission(missionId: Int, dramaId: String, type: String, versionMajor: Int, versionMinor: Int, versionBuild: Int, os: String, osVersion: String, sessionId: String, installationId: String) =
            Single.never<ApiMissionStatus>()
    }

    /** Device and session details these calls never read. */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T

    private val repository = MissionRepositoryImpl(service, db, object : DeviceInfo by unused() {
        override val osVersion: String? = "installation-1"
    }, unused<DeviceInfoProvider>(), unused<SessionInfo>())

    @After
    fun close() = db.close()

    @Test
    fun aGuestSeesNotLoggedInAndAMemberTheServersStatus() {
        assertEquals(listOf(MissionStatus.NOT_LOGIN, MissionStatus.NOT_LOGIN), repository.getMissions().blockingGet().map { it.status })

        db.profileDao.insert(UserProfile(id = "u1"))
        val asMember = repository.getMissions().blockingGet()
        assertEquals(listOf(MissionStatus.IN_PROGRESS, MissionStatus.UNKNOWN), asMember.map { it.status })
        assertEquals(MissionRuleType.Continues, asMember.first().rule.type)
        assertEquals(MissionRuleType.Unknown, asMember.last().rule.type)

        assertFalse(repository.getMissionAccumulateEnvelop(7, "d1", 1, 30_000).blockingGet().updated)
    }
}
