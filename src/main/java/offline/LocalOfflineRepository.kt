/*
 * Serves offline episode records from the history DAO and deletes downloaded files under the app's
 * files directory. Each public method wraps a private blocking helper in Single.fromCallable on
 * the io scheduler, so nothing runs until the caller subscribes. The exception is refreshLicense,
 * which subscribes itself and only logs errors. Every read passes records through updateExpiry,
 * which may query the license and write the record back.
 */
package offline

import io.reactivex.rxjava3.core.Single
import android.annotation.SuppressLint
import android.content.Context
import app.dao.OfflineDownloadDao
import app.drama3.DramaDetail2
import app.drm2.DownloadPaths
import app.drm2.WidevineLicenseManager
import com.welsavo.app.brivetec.database.BriveTecDatabase
import java.io.File
import app.logging.Logger
import io.reactivex.rxjava3.schedulers.Schedulers

class LocalOfflineRepository(
    private val context: Context,
    private val database: BriveTecDatabase
) : OfflineRepository {
    private val TAG = LocalOfflineRepository::class.java.simpleName
    override fun getOfflineEpisodes(dramaId: String): Single<List<DramaDetail2>> {
        return Single.fromCallable { getOfflineByDrama(dramaId = dramaId) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The Disposable is not kept, which the annotation allows, so callers can neither cancel the
     * refresh nor see its result.
     */
    @SuppressLint("CheckResult")
    override fun refreshLicense(dramaId: String, episodeId: Int) {
        Single.fromCallable { refreshLicenseFor(dramaId, episodeId) }
            .subscribeOn(Schedulers.io())
            .subscribe(::toUnit, ::logLicenseUpdateError)
    }

    override fun getAllOfflineEpisodes(): Single<List<DramaDetail2>> {
        return Single.fromCallable { getAllOffline() }
            .subscribeOn(Schedulers.io())
    }

    override fun clearAll(): Single<Unit> {
        return Single.fromCallable { deleteAllFiles() }
            .subscribeOn(Schedulers.io())
    }

    override fun getOfflineEpisode(dramaId: String, episodeId: Int): Single<DramaDetail2> {
        // A missing record makes !! throw, so the Single fails with NullPointerException instead
        // of emitting.
        return Single.fromCallable { getOfflineEpisodeOrNull(dramaId, episodeId)!! }
            .subscribeOn(Schedulers.io())
    }

    override fun deleteEpisode(dramaId: String, episodeId: Int): Single<Unit> {
        return Single.fromCallable { deleteEpisodeFile(dramaId, episodeId) }
            .subscribeOn(Schedulers.io())
    }

    private fun logLicenseUpdateError(e: Throwable) {
        Logger.error(TAG, "Update license verification occur exception.", e)
    }

    private fun toUnit(unit: Unit) {
    }

    /**
     * Records that fail isPlayable are returned unchanged and are not written.
     */
    private fun updateExpiry(dao: OfflineDownloadDao, offline: DramaDetail2): DramaDetail2 {
        if (!isPlayable(offline)) {
            return offline
        }
        val currentTimeMillis = System.currentTimeMillis()
        // A positive viewCount is treated as an expiry time in ms. With viewCount 5,000, isFree is
        // true at time 4,000 and false at 6,000, and the record is written only when the flag
        // changes.
        if (offline.viewCount > 0) {
            val originExpired = offline.isFree
            offline.isFree = (currentTimeMillis < offline.viewCount)
            if (originExpired != offline.isFree) {
                dao.update(offline)
            }
        } else {
            // Otherwise the license status is read from extraData: the first value goes to isFree
            // and the second to viewCount. The record is always written, so a positive second
            // value sends later calls to the branch above.
            val result = WidevineLicenseManager().checkLicenseStatus(offline.extraData)
            offline.isFree = result.first
            offline.viewCount = result.second
            dao.update(offline)
        }
        return offline
    }

    private fun deleteAllFiles() {
        // Files are removed before the DAO is cleared, and the result of deleteRecursively is
        // ignored.
        File(context.filesDir, DownloadPaths.getDownloadDirectory()).deleteRecursively()
        database.historyDao.clear()
    }

    private fun deleteEpisodeFile(dramaId: String, episodeId: Int) {
        val directory = File(context.filesDir, DownloadPaths.getEpisodeDirectory(dramaId, episodeId))
        directory.deleteRecursively()
        database.historyDao.deleteOffline(dramaId, episodeId)
    }

    private fun getAllOffline(): List<DramaDetail2> {
        val dao = database.historyDao
        return dao.getAllOffline()
            .map { drama -> updateExpiry(dao, drama) }
    }

    private fun getOfflineByDrama(dramaId: String): List<DramaDetail2> {
        val dao = database.historyDao
        return dao.getOfflineEpisodes(dramaId)
            .map { drama -> updateExpiry(dao, drama) }
    }

    private fun getOfflineEpisodeOrNull(dramaId: String, episodeId: Int): DramaDetail2? {
        val dao = database.historyDao
        val offline = dao.getOffline(dramaId, episodeId)
        return offline?.let { updateExpiry(dao, offline) }
    }

    /**
     * A record is playable only when extraData is non-empty, isVip is true and isLiked is false.
     */
    private fun isPlayable(offline: DramaDetail2): Boolean {
        return when {
            offline.extraData.isEmpty() -> false
            !offline.isVip -> false
            offline.isLiked -> false
            else -> true
        }
    }

    /**
     * Unlike updateExpiry, this queries the license whenever the record is playable, whatever its
     * viewCount. A missing record is a silent no-op.
     */
    private fun refreshLicenseFor(dramaId: String, episodeId: Int) {
        val dao = database.historyDao

        val offline = dao.getOffline(dramaId, episodeId)
        if (offline != null && isPlayable(offline)) {
            val result = WidevineLicenseManager().checkLicenseStatus(offline.extraData)
            offline.isFree = result.first
            offline.viewCount = result.second
            dao.update(offline)
        }
    }
}
