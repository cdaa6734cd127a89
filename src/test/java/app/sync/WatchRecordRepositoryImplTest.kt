package app.sync

import androidx.room.Room
import app.api.model.ApiPageableData
import app.drama.progress.DramaProgressApi
import app.time.CorrectionTimeUtil
import app.watchrecord.ApiWatchRecord
import app.watchrecord.ApiWatchRecordDrama
import app.watchrecord.ApiWatchRecordDramaInfo
import app.watchrecord.ApiWatchRecordEnvelope
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.repository.watch.WatchRecordUploader
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.util.Date

/**
 * The watch history: the server's records are merged into the database and the member's history
 * is read from there; when the server fails, the history comes from the database alone.
 */
@RunWith(RobolectricTestRunner::class)
class WatchRecordRepositoryImplTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BriveTecDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private var history: Single<ApiPageableData<ApiWatchRecord>> = Single.error(IOException("offline"))
    private val api = object : DramaProgressApi {
        override fun fetchWatchHistory(userId: String, start: Int, limit: Int?) = history
        override fun fetchDramaDetail(dramaId: String, userId: String) = Single.never<ApiWatchRecordEnvelope>()
        override fun fetchContinueWatching(userId: String) = Single.never<List<ApiWatchRecord>>()
        override fun fetchProgressForDramas(userId: String, vararg dramaIds: String) = Single.never<List<ApiWatchRecord>>()
        override fun reportEpisodeProgress(userId: String, dramaId: String, episodeId: Int, part: Int, position: Double, duration: Double) =
            Single.just(true)
        override fun reportBtsProgress(userId: String, dramaId: String, btsId: Int, part: Int, position: Double, duration: Double) =
            Single.just(true)
    }
    private val clock = object : CorrectionTimeUtil {
        override fun getServerTimeMillis() = System.currentTimeMillis()
    }
    private val uploader = WatchRecordUploader(api, db, clock, currentUserIdProvider = { null })
    // A fresh syncer each time: a syncer does not sync the same member again within 30 seconds.
    private fun repository() = WatchRecordRepositoryImpl(api, clock, db, WatchRecordSyncer(api, db, clock, uploader))

    @After
    fun close() = db.close()

    private fun record(dramaId: String, episodeId: Int, name: String, updatedAt: Long) = ApiWatchRecord(
        dramaId = dramaId,
        episodeId = episodeId,
        position = 90.0,
        duration = 1200.0,
        updatedAt = Date(updatedAt),
        drama = ApiWatchRecordDrama(dramaInfo = ApiWatchRecordDramaInfo(dramaName = name)),
    )

    @Test
    fun theServersHistoryIsMergedIntoTheDatabaseAndReadFromThereWhenOffline() {
        history = Single.just(ApiPageableData(total = 2, data = listOf(
            record("d1", 3, "First", updatedAt = 1_000_000),
            record("d2", 1, "Second", updatedAt = 2_000_000),
        )))

        val online = repository().fetchHistory("u1", limit = null).blockingGet()
        assertEquals(listOf("d2", "d1"), online.map { it.dramaId })
        assertEquals(90_000L, db.subscriptionDao.getRecord("u1", "d1", 3)!!.playCount)

        history = Single.error(IOException("offline"))
        val offline = repository().fetchHistory("u1", limit = 1).blockingGet()
        assertEquals(listOf("d2"), offline.map { it.dramaId })
    }
}
