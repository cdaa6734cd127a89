/*
 * Watches the offline history table and passes it to a single listener as a list of DownloadTarget
 * items. Each observeChanges call disposes the previous subscription, so only the latest listener
 * gets updates. Mapping runs on the io scheduler and the callback runs on the main thread. An
 * error is logged and ends the subscription.
 */
package app.drm2

import app.drama3.DramaDetail2
import app.mission.sync.ChangeObservable
import com.welsavo.app.brivetec.database.BriveTecDatabase
import download2.DownloadTarget
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.logging.Logger

/**
 * 下載狀態提供者，實作 ChangeObservable 介面。
 */
class DownloadStateProvider(
    private val db: BriveTecDatabase
) : ChangeObservable {

    private var subscription: Disposable? = null

    override fun observeChanges(onChange: (List<DownloadTarget>) -> Unit) {
        subscription?.dispose()
        subscription = null
        subscription = db.historyDao.observeOffline()
            .subscribeOn(Schedulers.io())
            .map { offlineList -> toDownloadItems(offlineList) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items -> onChange(items) }, { throwable -> logError(throwable) })
    }

    private fun toDownloadItems(offlineList: List<DramaDetail2>): List<DownloadTarget> {
        // The episode part of the key is the drama's totalEpisodes, so drama "abc" with 10
        // episodes gets ID "abc_10". A null title or coverUrl becomes an empty string.
        return offlineList.map { offline ->
            DownloadItemFactory.createBuilder(offline.dramaId, offline.totalEpisodes)
                .setTitle(offline.title ?: "")
                .setSubtitle(offline.coverUrl?: "")
                .build()
        }
    }

    private fun logError(throwable: Throwable) {
        Logger.e("StatePort", "Transform downloading state occur exception", throwable)
    }
}
