/*
 * Implements ProcessFactory by building a new DashDownloadProcess on every createProcess call. All
 * the processes it builds share the same API client, offline repository, database, event publisher
 * and error mapper that were passed to this factory.
 */
package app.drm2

import android.content.Context
import app.drama.api.DramaApi
import app.error.ErrorInfoMapper
import com.welsavo.app.brivetec.database.BriveTecDatabase
import download2.DownloadProcess
import download2.ProcessFactory
import offline.OfflineRepository

class DownloadFactory(
    private val context: Context,
    private val dramaApiClient: DramaApi,
    private val offlineRepo: OfflineRepository,
    private val db: BriveTecDatabase,
    private val downloadObserver: DownloadEventPublisher,
    private val errorTransformer: ErrorInfoMapper
) : ProcessFactory {

    override fun createProcess(): DownloadProcess {
        return DashDownloadProcess(
            context,
            dramaApiClient,
            offlineRepo,
            db,
            downloadObserver,
            errorTransformer
        )
    }
}
