package app.drm2

import app.error.ErrorInfoMapper
import app.platform.EnvInfoProvider
import backend.BackendServer
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.waitFor
import download2.DownloadProcess
import download2.DownloadQueue
import download2.DownloadTarget
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class DashDownloadProcessTest {

    private val backend = BackendServer()

    @Before
    fun startBackend() {
        EnvInfoProvider.server = backend.start().url.toHttpUrl()
    }

    @After
    fun tearDown() {
        stopKoin()
        EnvInfoProvider.server = null
        backend.close()
    }

    @Test
    fun anAcceptedTargetIsStoredThenMarkedCompleteOrFailedWithItsErrorCode() {
        val koin = GlobalContext.get()
        val db = koin.get<BriveTecDatabase>()
        val process = DownloadFactory(
            RuntimeEnvironment.getApplication(), koin.get(), koin.get(), db, koin.get(), koin.get<ErrorInfoMapper>()
        ).createProcess()
        val target = DownloadItemFactory.createBuilder("d7", 3).setTitle("Drama").setSubtitle("Episode 3")
            .putExtra("field_eps_duration", 1_500L).build()

        // Room refuses the main thread; the download workflow runs these on its own thread too.
        Executors.newSingleThreadExecutor().submit { check(process, target, db, koin.get()) }.get()
    }

    @Test
    fun aDeletedDownloadLeavesNoStoredRecord() {
        val koin = GlobalContext.get()
        val queue = koin.get<DownloadQueue>()
        val room = Executors.newSingleThreadExecutor()
        val stored = { room.submit<Boolean> { koin.get<BriveTecDatabase>().historyDao.getOffline("d8", 2) != null }.get() }
        queue.enqueue(DownloadItemFactory.createBuilder("d8", 2).setTitle("Drama").build())
        waitFor { stored() }

        // The downloads page's delete and the series sheet's cancel and delete all call pause.
        queue.pause(DownloadItemFactory.createBasicItem("d8", 2))
        waitFor { !stored() }
    }

    private fun check(process: DownloadProcess, target: DownloadTarget, db: BriveTecDatabase, errors: ErrorInfoMapper) {
        assertTrue(process.isActive(target))
        val stored = db.historyDao.getOffline("d7", 3)!!
        assertEquals("Drama", stored.title)
        assertEquals(1_500L, stored.expireTime)
        assertFalse(stored.isVip)

        process.start(target)
        assertTrue(db.historyDao.getOffline("d7", 3)!!.isVip)
        // A stored record flagged complete is not accepted again.
        assertFalse(process.isActive(target))

        process.fail(target, IllegalStateException("broken"))
        val code = errors.toErrorInfo(IllegalStateException("broken")).code
        assertEquals(code, db.historyDao.getOffline("d7", 3)!!.rating)
    }
}
