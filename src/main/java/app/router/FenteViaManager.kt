package app.router

import app.fentevia.FenteViaProvider
import app.logging.Logger
import app.platform.Tracker
import com.welsavo.app.brivetec.entity.fentevia.FenteVia
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Holds the ad token ([FenteVia]) that the ad requests send: [start] fetches it from the
 * provider, [getTrackerName] gives the token held, [getElapsedMillis] its expiry in milliseconds.
 */
class FenteViaManager(private val fenteViaProvider: FenteViaProvider) : Tracker {

    @Volatile
    private var fenteVia: FenteVia? = null

    private var fetching: Disposable? = null

    @Synchronized
    override fun start() {
        fetching?.dispose()
        fetching = fenteViaProvider.fetchFenteVia().subscribe(
            { fenteVia = it },
            { Logger.error(TAG, "Fetching the ad token failed.", it) }
        )
    }

    override fun getElapsedMillis(): Long = (fenteVia?.expiredTimestampSecond ?: 0L) * 1000L

    override fun getTrackerName(): String? = fenteVia?.token

    @Synchronized
    override fun stop() {
        fetching?.dispose()
        fetching = null
    }

    private companion object {
        const val TAG = "FenteViaManager"
    }
}
