package session2

import Tk.r_2

/**
 * refresh yields r_2<Unit>, so callers get no value from it.
 */
interface SessionRefresher {
    fun refresh(): r_2<Unit>
}
