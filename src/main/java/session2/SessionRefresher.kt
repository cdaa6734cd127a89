package session2

import io.reactivex.rxjava3.core.Single

/**
 * refresh yields Single<Unit>, so callers get no value from it.
 */
interface SessionRefresher {
    fun refresh(): Single<Unit>
}
