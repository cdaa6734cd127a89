package app.router

import app.fentevia.Uid2Provider
import app.logging.Logger
import app.platform.Tracker
import com.welsavo.app.brivetec.entity.fentevia.Uid2
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Holds the ad token ([Uid2]) that the ad requests send: [start] fetches it from the
 * provider, [stop] fetches it anew (the screens call it to refresh the token when its time is up),
 * [getTrackerName] gives the token held, [getElapsedMillis] the time it has left.
 */
class Uid2Manager(private val uid2Provider: Uid2Provider) : Tracker {

    @Volatile
    private var uid2: Uid2? = null

    private var fetching: Disposable? = null

    @Synchronized
    override fun start() {
        fetching?.dispose()
        fetching = uid2Provider.fetchUid2().subscribe(
            { uid2 = it },
            { Logger.error(TAG, "Fetching the ad token failed.", it) }
        )
    }

    /**
     * The milliseconds until the held token expires. With no token held, or one already expired
     * (a failed fetch gives expiry -1), the wait before the next refresh: [RETRY_MILLIS], this
     * build's choice (the code gives none).
     */
    override fun getElapsedMillis(): Long {
        val left = (uid2?.expiredTimestampSecond ?: 0L) * 1000L - System.currentTimeMillis()
        return if (left > 0) left else RETRY_MILLIS
    }

    override fun getTrackerName(): String? = uid2?.token

    override fun stop() {
        start()
    }

    private companion object {
        const val TAG = "FenteViaManager"
        const val RETRY_MILLIS = 60_000L
    }
}
