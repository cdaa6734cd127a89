package session2

import io.reactivex.rxjava3.core.Single as r_2

/**
 * refresh yields r_2<Unit>, so callers get no value from it.
 */
interface SessionRefresher {
    fun refresh(): r_2<Unit>
}
